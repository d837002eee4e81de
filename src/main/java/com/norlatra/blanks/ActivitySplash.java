/*
 * Shows the splash screen while asking the server whether an app update exists, then moves on to
 * the main or login screen. checkUpdate sends the device SDK level, and the reply comes back
 * through sendRequest into UpdateResponseHandler. A newer version code either opens the update
 * link in a browser or starts UpdateDownloader. Every other outcome (offline, request error,
 * validation failure, no newer version, failed launch) ends in navigateNext.
 */
package com.norlatra.blanks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.android.volley.VolleyError;
import com.norlatra.updatedownloader.UpdateDownloader;

import callback.ResultCallback;
import callback.SplashCallback;

import customView.ToastUtil;

import handler.UpdateCheckHandler;

import listener.ResponseCallback;

import model.UpdateInfo;

import network.ApiClient;
import network.ApiRequest;
import network.ApiResponse;
import network.RequestSender;

import org.json.JSONObject;

import session.UserSession;

import util.NetworkUtil;
import util.ResponseValidator;

public class ActivitySplash extends AppCompatActivity implements SplashCallback
{
    /**
     * Holds the last update description parsed from the server reply and is set in onSuccess.
     */
    private UpdateInfo updateInfo;

    /**
     * After the delay, a stored token of exactly five characters leads to ActivityMain and any
     * other length to ActivityLogin. The splash then finishes, so Back does not return to it.
     */
    private void navigateNext (int delay)
    {
        new Handler ().postDelayed (new Runnable ()
        {
            @Override
            public void run ()
            {
                Intent intent;
                if (UserSession.getToken ()
                               .length () == 5)
                    intent = new Intent (ActivitySplash.this, ActivityMain.class);
                else
                    intent = new Intent (ActivitySplash.this, ActivityLogin.class);
                startActivity (intent);
                ActivitySplash.this.finish ();
            }
        }, delay);
    }

    /**
     * A failed update request still moves on after one second instead of blocking the splash.
     */
    @Override
    public void onRequestError (ApiRequest request, VolleyError error)
    {
        navigateNext (1000);
    }

    @Override
    public void sendRequest (ApiClient client, JSONObject jsonBody)
    {
        client.send (jsonBody, new UpdateResponseHandler ());
    }

    @Override
    public void sendRequestWithTag (ApiClient client, JSONObject jsonBody, Object tag)
    {
        client.send (jsonBody, new UpdateResponseHandler (), tag);
    }

    public class UpdateResponseHandler extends ResponseCallback
    {
        private ResponseValidator validator = new ResponseValidator ();

        UpdateResponseHandler ()
        {
        }

        /**
         * Only a version code above 12 counts as an update. For example, 13 with size 0 opens the
         * URL through a chooser; 13 with a positive size starts the download; 12 or a null reply
         * moves on. When the browser opens or the download starts, navigateNext is not called and
         * the splash stays.
         */
        public void onResponse (final ApiResponse response)
        {
            validator.validate (response, false, new ResultCallback ()
            {
                @Override
                public void onSuccess ()
                {
                    updateInfo = (UpdateInfo) response.getData ();
                    if (updateInfo != null && updateInfo.getVersionCode () > 12)
                    {
                        if (updateInfo.getSize () == 0)
                            try
                            {
                                Intent i = new Intent (Intent.ACTION_VIEW, Uri.parse (updateInfo.getUrl ()));
                                startActivity (Intent.createChooser (i, "Open With"));
                            }
                            catch (ActivityNotFoundException anfe)
                            {
                                ToastUtil.show (R.string.no_browser);
                                navigateNext (1000);
                            }
                        else
                        {
                            // The downloader gets the URL, the expected size and the package name.
                            // A false return means it did not start, so a toast is shown and the
                            // splash moves on.
                            boolean result = new UpdateDownloader (ActivitySplash.this, updateInfo.getUrl (), updateInfo.getSize (), "com.norlatra.blanks").start ();
                            if (!result)
                            {
                                ToastUtil.show (R.string.download_failed);
                                navigateNext (1000);
                            }
                        }
                    }
                    else
                    {
                        navigateNext (1000);
                    }
                }

                @Override
                public void onFailure ()
                {
                    navigateNext (1000);
                }
            });
        }
    }

    /**
     * Going offline, or a JSON error while building the body, moves on after 2000 ms without any
     * request.
     */
    public void checkUpdate ()
    {
        JSONObject jsonBody = new JSONObject ();
        try
        {
            jsonBody.put ("deviceVersion", Build.VERSION.SDK_INT);
            if (NetworkUtil.isOnline ())
                RequestSender.send (new ApiRequest ("update-app", "https://203.0.113.10/~admin/blind/blind/update-app", jsonBody),
                                    new UpdateCheckHandler (), this);
            else
                navigateNext (2000);
        }
        catch (Exception e)
        {
            navigateNext (2000);
            e.printStackTrace ();
        }
    }

    /**
     * Navigation hiding is always requested; fullscreen and layout flags are added from Jelly
     * Bean, and sticky immersive from KitKat. The update check starts last.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        setContentView (R.layout.activity_splash);
        AppController.setCurrentActivity (this);
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow ().getDecorView ()
                    .setSystemUiVisibility (uiOptions);
        checkUpdate ();
    }
}
