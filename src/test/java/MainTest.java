/*
 * Robolectric tests of ActivityMain for a logged-in user. They cover token-check routing, AR
 * camera setup and the tracked-name display, engine failure, the flash, volume and help buttons,
 * lifecycle handling and push registration. The skipToken extra decides whether the token check
 * against Host's server runs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;
import com.norlatra.blanks.ActivityHelp;
import com.norlatra.blanks.ActivityMain;
import com.norlatra.blanks.R;
import com.vuforia.CameraDevice;
import com.vuforia.TrackerManager;

import customView.ArRenderer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import session.UserSession;

public class MainTest extends Host
{
    CameraDevice camera = CameraDevice.getInstance ();

    @Before
    public void login ()
    {
        UserSession.login ("09120000000", "ab12c");
    }

    static ActivityMain open (boolean skipToken)
    {
        return Host.open (ActivityMain.class, new Intent ().putExtra ("skipToken", skipToken));
    }

    @Test
    public void goodTokenStoresUnpaidStateAndOpensPurchaseWhenExpired () throws Exception
    {
        // The stored state says paid and never expiring, but the server's answer is expected to
        // overwrite it with unpaid and open the purchase screen.
        UserSession.setSubscription (true, Long.MAX_VALUE);
        open (false);
        assertEquals (".ActivityPurchase", screen (5000));
        assertFalse (UserSession.isPurchased ());
        assertEquals (1, logged ("please_wait"));
    }

    @Test
    public void refusedTokenClearsRegisterIdAndOpensLoginAfterSevenSeconds () throws Exception
    {
        // With a refused token, nothing starts for six seconds; then login opens, and the register
        // id has been cleared.
        UserSession.login ("09120000000", "wrong");
        open (false);
        assertNull (next (6000));
        assertEquals ("", UserSession.getRegisterId ());
        assertEquals (2, logged ("token_expired") + logged ("try_again_token"));
        assertEquals (".ActivityLogin", screen (8000));
    }

    @Test
    public void offlineStoredStateDecides () throws Exception
    {
        // Offline, with a stored subscription still valid for a minute, no screen is expected to
        // start within three seconds.
        offline ();
        UserSession.setSubscription (false, System.currentTimeMillis () + 60000);
        open (false);
        assertNull (next (3000));
    }

    @Test
    public void skipTokenSkipsTheCheck () throws Exception
    {
        open (true);
        assertNull (next (5000));
        assertEquals (1, logged ("congratulation"));
    }

    @Test
    public void cameraComesUpAndReadsTheNoteBeforeIt ()
    {
        ActivityMain main = open (true);
        assertEquals (View.GONE, main.findViewById (R.id.txtSplash).getVisibility ());
        assertEquals (1, camera.focusMode);
        // The renderer is read by reflection so that one frame can be drawn by hand.
        ArRenderer renderer = ReflectionHelpers.getField (main, "renderer");
        // After showNote, one direct onDrawFrame posts the name to the UI thread, and idling the
        // main looper runs that post before moneyText is checked.
        camera.showNote ("50000 Rials");
        renderer.onDrawFrame (null);
        shadowOf (Looper.getMainLooper ()).idle ();
        assertEquals ("50000 Rials", main.moneyText.getText ().toString ());
    }

    @Test
    public void engineFailureShowsErrorWhoseOkCloses ()
    {
        // The second ActivityMain opened in this test is expected to show ArSession's
        // tracker-initialization failure in an alert dialog, and its positive button is expected
        // to finish that activity.
        open (true);
        ActivityMain second = open (true);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog ();
        assertEquals ("Failed to initialize the tracker", shadowOf (dialog).getMessage ().toString ());
        dialog.getButton (AlertDialog.BUTTON_POSITIVE).performClick ();
        shadowOf (Looper.getMainLooper ()).idle ();
        assertTrue (second.isFinishing ());
    }

    @Test
    public void buttonsToggleFlashStepVolumeAndOpenHelp () throws Exception
    {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication ().getSystemService (Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume (AudioManager.STREAM_MUSIC);
        // Starting at maximum volume checks that volume up stops at the limit.
        audio.setStreamVolume (AudioManager.STREAM_MUSIC, max, 0);
        ActivityMain main = open (true);
        main.findViewById (R.id.imgFlash).performClick ();
        assertTrue (camera.torch);
        main.findViewById (R.id.imgFlash).performClick ();
        assertFalse (camera.torch);
        main.findViewById (R.id.imgVolumeUp).performClick ();
        assertEquals (max, audio.getStreamVolume (AudioManager.STREAM_MUSIC));
        // Clicking down max+1 times from the maximum, for example sixteen times from 15, must stop
        // at 0; one click up then gives 1, so each click moves one step.
        for (int i = 0; i <= max; i++)
            main.findViewById (R.id.imgVolumeDown).performClick ();
        assertEquals (0, audio.getStreamVolume (AudioManager.STREAM_MUSIC));
        main.findViewById (R.id.imgVolumeUp).performClick ();
        assertEquals (1, audio.getStreamVolume (AudioManager.STREAM_MUSIC));
        main.findViewById (R.id.imgHelp).performClick ();
        // next(0) never advances the clock, so the click itself must start the help activity.
        Intent help = next (0);
        assertEquals (".ActivityHelp", help.getComponent ().getShortClassName ());
        Host.open (ActivityHelp.class, help);
    }

    @Test
    public void lifecycleStopsRestartsAndUnloads ()
    {
        open (true);
        // Host empties the list after each test, so index 0 is this test's activity.
        ActivityController<?> controller = opened.get (0);
        controller.pause ();
        assertFalse (camera.started);
        controller.resume ();
        assertTrue (camera.started);
        Configuration landscape = new Configuration ();
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange (landscape);
        assertTrue (camera.started);
        // A full teardown is expected to unload the tracker, so TrackerManager returns nothing for
        // 1.
        controller.pause ().stop ().destroy ();
        assertNull (TrackerManager.getInstance ().getTracker (1));
    }

    @Test
    public void deviceRegistersOnTheNextStartAndIntroductionIsLoggedOnce () throws Exception
    {
        // The topics are cleared first because FirebaseMessaging is a singleton shared across
        // tests.
        FirebaseMessaging.getInstance ().topics.clear ();
        open (true);
        // On the first start, the device is expected to subscribe to blind and store the current
        // token, but not yet be registered or logged in.
        next (5000);
        assertTrue (FirebaseMessaging.getInstance ().topics.contains ("blind"));
        assertEquals (FirebaseMessaging.getInstance ().getToken (), UserSession.getRegisterId ());
        assertFalse (UserSession.isRegistered () || UserSession.isLoggedIn ());
        // close destroys the first activity and empties opened, so the second activity is at index
        // 0.
        close ();
        open (true);
        next (5000);
        assertTrue (UserSession.isRegistered () && UserSession.isLoggedIn ());
        // After two pause and resume cycles, introduction is expected to have been logged once in
        // total, and loggedIn is expected to be false.
        opened.get (0).pause ().resume ().pause ().resume ();
        assertEquals (1, logged ("introduction"));
        assertFalse (UserSession.isLoggedIn ());
    }
}
