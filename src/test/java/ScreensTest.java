/*
 * Robolectric tests of the splash, login and purchase screens against the data loaded by Host.
 * They cover splash routing by stored token, the update check's browser and install paths, offline
 * handling, login validation, and the payment page with its return links.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlatra.blanks.ActivityLogin;
import com.norlatra.blanks.ActivityPurchase;
import com.norlatra.blanks.ActivitySplash;
import com.norlatra.blanks.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import session.UserSession;

public class ScreensTest extends Host
{
    @Test
    public void splashIsFullScreenAndRoutesByToken () throws Exception
    {
        ActivitySplash splash = open (ActivitySplash.class, null);
        // The fullscreen flag must be set in the decor view's system UI visibility.
        assertNotEquals (0, splash.getWindow ().getDecorView ().getSystemUiVisibility () & View.SYSTEM_UI_FLAG_FULLSCREEN);
        // With no stored token, splash routes to login; after login() it routes to main.
        assertEquals (".ActivityLogin", screen (5000));
        UserSession.login ("09120000000", "ab12c");
        open (ActivitySplash.class, null);
        assertEquals (".ActivityMain", screen (5000));
    }

    @Test
    public void newVersionPageOpensInBrowserChooser () throws Exception
    {
        // A higher versionCode with an update URL makes splash open a chooser whose wrapped intent
        // views that page, and nothing starts after it.
        server.data.setProperty ("versionCode", "13");
        server.data.setProperty ("update", "http://blanks.example/update");
        open (ActivitySplash.class, null);
        Intent chooser = next (5000);
        assertEquals ("http://blanks.example/update", chooser.<Intent> getParcelableExtra (Intent.EXTRA_INTENT).getDataString ());
        assertNull (next (3000));
    }

    @Test
    public void newVersionFileIsDownloadedAndInstalledOrGoesOnWhenItCannotStart () throws Exception
    {
        // Without an update URL the file is downloaded, and the file in the install intent must
        // have the same length as the served apk.
        server.data.setProperty ("versionCode", "13");
        open (ActivitySplash.class, null);
        Intent install = next (5000);
        assertEquals (Intent.ACTION_INSTALL_PACKAGE, install.getAction ());
        assertEquals (new File ("stubs/server/blanks.apk").length (), new File (install.getData ().getPath ()).length ());
        // An unusable download address must show the download_failed toast and go on to login.
        server.data.setProperty ("download", "nowhere:");
        open (ActivitySplash.class, null);
        assertEquals (".ActivityLogin", screen (5000));
        assertEquals (RuntimeEnvironment.getApplication ().getString (R.string.download_failed), ShadowToast.getTextOfLatestToast ());
    }

    @Test
    public void offlineOrFailedCheckGoesOn () throws Exception
    {
        // A reply without versionCode counts as no update, so splash goes on to login.
        server.data.remove ("versionCode");
        open (ActivitySplash.class, null);
        assertEquals (".ActivityLogin", screen (5000));
        offline ();
        open (ActivitySplash.class, null);
        // Offline, nothing starts in the first 1.5 seconds, but login opens within the next 0.6,
        // so routing waits about 1.5 to 2.1 seconds.
        assertNull (next (1500));
        assertEquals (".ActivityLogin", screen (600));
    }

    @Test
    public void loginRefusesBadInputAndStoresGood () throws Exception
    {
        ActivityLogin login = open (ActivityLogin.class, null);
        EditText mobile = login.findViewById (R.id.edtMobile);
        EditText code = login.findViewById (R.id.edtCode);
        // An empty mobile with a valid code must give a mobile error.
        code.setText ("ab12c");
        login.findViewById (R.id.btnLogin).performClick ();
        assertNotNull (mobile.getError ());
        mobile.setText ("09121111111");
        // A four-character code fails the length check and leaves the token unset.
        code.setText ("ab12");
        login.findViewById (R.id.btnLogin).performClick ();
        assertNotNull (code.getError ());
        assertEquals ("", UserSession.getToken ());
        code.setText ("zz99z");
        login.findViewById (R.id.btnLogin).performClick ();
        // Concatenating the two values checks both stored values in one assertion.
        assertEquals ("09121111111zz99z", UserSession.getMobile () + UserSession.getToken ());
        // next(0) works because startActivity runs inside the click.
        assertEquals (".ActivityMain", screen (0));
        assertTrue (login.isFinishing ());
    }

    @Test
    public void payOpensThePaymentPageOnlineAndLogsOffline () throws Exception
    {
        UserSession.login ("09120000000", "ab12c");
        ActivityPurchase purchase = open (ActivityPurchase.class, null);
        purchase.findViewById (R.id.txtPayment).performClick ();
        // Online, pay must open an https page ending in /payment/ followed by the stored mobile.
        assertTrue (next (0).getDataString ().matches ("https:.*/payment/09120000000"));
        offline ();
        purchase.findViewById (R.id.txtPayment).performClick ();
        // Offline, nothing starts, and no_internet is logged once.
        assertNull (next (0));
        assertEquals (1, logged ("no_internet"));
    }

    @Test
    public void paymentLinksComeBackToPurchase ()
    {
        Intent success = new Intent (Intent.ACTION_VIEW, Uri.parse ("blinds://paymentSuccess")).addCategory (Intent.CATEGORY_BROWSABLE);
        // The paymentSuccess view intent with the browsable category must resolve to
        // ActivityPurchase through its intent filter.
        assertEquals (ActivityPurchase.class.getName (), RuntimeEnvironment.getApplication ().getPackageManager ().resolveActivity (success, 0).activityInfo.name);
        ActivityPurchase purchase = open (ActivityPurchase.class, success);
        // On return, the pay button is hidden and the description shows the success text, or the
        // failure text for the paymentFailed link.
        assertEquals (View.GONE, purchase.findViewById (R.id.txtPayment).getVisibility ());
        TextView description = purchase.findViewById (R.id.txtDescription);
        assertEquals (purchase.getString (R.string.payment_success), description.getText ().toString ());
        description = open (ActivityPurchase.class, new Intent (Intent.ACTION_VIEW, Uri.parse ("blinds://paymentFailed"))).findViewById (R.id.txtDescription);
        assertEquals (purchase.getString (R.string.payment_failed), description.getText ().toString ());
    }
}
