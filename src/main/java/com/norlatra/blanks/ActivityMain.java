/*
 * Runs the main camera screen: a Vuforia AR camera view sits under an overlay of flash, volume and
 * help buttons, while the stored token and push registration id are sent to the server in the
 * background. onCreate builds the overlay, fills the dataset path list and starts ArSession with
 * this activity as its ArCallback. The tracker hooks (initTracker, loadDataSet, startTracker and
 * the rest), onArInitialized and onCameraStarted are the callback side of that session.
 * onArInitialized creates the GL view and renderer, and onCameraStarted sets focus and hides the
 * splash. Server replies come back through sendRequest into ApiResponseHandler, which can send the
 * user to the purchase or login screen. The lifecycle methods pause and resume the session, GL
 * view, autofocus loop and broadcast receiver together.
 */
package com.norlatra.blanks;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.firebase.messaging.FirebaseMessaging;
import com.vuforia.CameraDevice;
import com.vuforia.DataSet;
import com.vuforia.ObjectTracker;
import com.vuforia.State;
import com.vuforia.Trackable;
import com.vuforia.Tracker;
import com.vuforia.TrackerManager;
import com.vuforia.Vuforia;

import callback.ArCallback;
import callback.ResultCallback;
import callback.SplashCallback;

import customView.ArException;
import customView.ArRenderer;
import customView.ArSession;
import customView.GlView;
import customView.SplashHandler;

import handler.RegisterIdHandler;
import handler.TokenCheckHandler;

import helper.PushHelper;

import java.util.ArrayList;

import listener.ResponseCallback;

import network.ApiClient;
import network.ApiRequest;
import network.ApiResponse;
import network.RequestSender;

import org.json.JSONObject;

import session.UserSession;

import util.Analytics;
import util.NetworkUtil;
import util.ResponseValidator;

public class ActivityMain extends AppCompatActivity implements View.OnClickListener, ArCallback, SplashCallback
{
    /**
     * loadDataSet reads only index 0, so onCreate must add a path before arSession.init starts the
     * session.
     */
    private              ArrayList<String>    dataSetPaths           = new ArrayList<>();
    /**
     * setSplashVisible sends message 1 to show the splash and 0 to hide it; initViews sets its
     * view field.
     */
    public               SplashHandler        splashHandler          = new SplashHandler(this);
    private              ImageView            flashButton;
    private              ImageView            helpButton;
    private              ImageView            volumeUpButton;
    private              ImageView            volumeDownButton;
    /**
     * Set in onCreate from Build.MODEL and read in onResume to decide on the orientation requests.
     */
    boolean                                   isDroidDevice          = false;
    /**
     * Created during construction, so it uses the main looper; while running it reposts itself
     * every 2000 ms.
     */
    private              Handler              autoFocusHandler       = new AutoFocusHandler();
    /**
     * Created on first use in loadDataSet and reset to null by destroyDataSet, so a later load
     * creates a fresh one.
     */
    private              DataSet              dataSet;
    private              GlView               glView;
    private              ArRenderer           renderer;
    private              RelativeLayout       rootLayout;
    /**
     * Starts false and flips on each flash tap; the camera's torch state is never read back into
     * it.
     */
    private              boolean              flashOn                = false;
    private              ArSession            arSession;
    private              AlertDialog          dialog;
    /**
     * Read once in initViews and afterwards changed only by the on-screen buttons, one step at a
     * time within 0..maxVolume.
     */
    private              int                  currentVolume;
    private              int                  maxVolume;
    private              AudioManager         audioManager;
    private              BroadcastReceiver    registrationReceiver;
    public               TextView             moneyText;

    /**
     * Called from onCreate only when the session is not yet registered; when offline nothing is
     * sent, and a JSON error is only printed.
     */
    private void registerDevice ()
    {
        JSONObject jsonBody = new JSONObject ();
        try
        {
            jsonBody.put ("register_id", UserSession.getRegisterId ());
            if (NetworkUtil.isOnline ())
                RequestSender.send (new ApiRequest ("set-register-id", "https://203.0.113.10/~admin/blind/blind/set-register-id", jsonBody),
                                    new RegisterIdHandler (), this);
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }
    }

    /**
     * Only builds the receiver; onResume registers it and onPause unregisters it. It acts only on
     * the "registrationComplete" action, subscribing to the "blind" messaging topic; any other
     * action does nothing.
     */
    private void registerReceiver ()
    {
        registrationReceiver = new BroadcastReceiver ()
        {
            @Override
            public void onReceive (Context context, Intent intent)
            {
                if (intent.getAction ()
                          .equals ("registrationComplete"))
                    FirebaseMessaging.getInstance ()
                                     .subscribeToTopic ("blind");
            }
        };
    }

    /**
     * When online, the mobile and token go to the server and the reply reaches TokenCheckHandler.
     * When offline, it goes straight to AppController's local expiry check, which may open the
     * purchase screen after two seconds.
     */
    private void checkToken ()
    {
        JSONObject jsonBody = new JSONObject ();
        try
        {
            jsonBody.put ("mobile", UserSession.getMobile ());
            jsonBody.put ("token", UserSession.getToken ());
            if (NetworkUtil.isOnline ())
                RequestSender.send (new ApiRequest ("check-token", "https://203.0.113.10/~admin/blind/blind/check-token", jsonBody),
                                    new TokenCheckHandler (), this);
            else
                AppController.getInstance ()
                             .redirectToPurchaseIfExpired ();
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }
    }

    /**
     * Needs arSession, because the renderer is built around it, so it runs only from
     * onArInitialized after AR setup succeeds.
     */
    private void initCameraView ()
    {
        boolean translucent = Vuforia.requiresAlpha ();
        glView = new GlView (this);
        glView.init (translucent, 16, 0);
        renderer = new ArRenderer (this, arSession);
        glView.setRenderer (renderer);
    }

    private void initViews ()
    {
        // The overlay is added with addContentView instead of setContentView so the GL view can be
        // added beside it later. Its black background hides the empty screen until AR is ready.
        rootLayout = (RelativeLayout) View.inflate (this, R.layout.activity_main, null);
        rootLayout.setVisibility (View.VISIBLE);
        rootLayout.setBackgroundColor (Color.BLACK);
        splashHandler.view = rootLayout.findViewById (R.id.txtSplash);
        splashHandler.sendEmptyMessage (1);
        addContentView (rootLayout, new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // These lookups succeed only because rootLayout was added to the content view on the line
        // above.
        moneyText = (TextView) findViewById (R.id.txtMoney);
        flashButton = (ImageView) findViewById (R.id.imgFlash);
        volumeUpButton = (ImageView) findViewById (R.id.imgVolumeUp);
        volumeDownButton = (ImageView) findViewById (R.id.imgVolumeDown);
        helpButton = (ImageView) findViewById (R.id.imgHelp);
        flashButton.setOnClickListener (this);
        volumeUpButton.setOnClickListener (this);
        volumeDownButton.setOnClickListener (this);
        helpButton.setOnClickListener (this);
        findViewById (R.id.txtSplash).setOnClickListener (null);
        audioManager = (AudioManager) getSystemService (AUDIO_SERVICE);
        currentVolume = audioManager.getStreamVolume (AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume (AudioManager.STREAM_MUSIC);
    }

    private void startAutoFocus ()
    {
        autoFocusHandler.sendEmptyMessage (0);
    }

    private void stopAutoFocus ()
    {
        // Removing the pending message ends the loop, because the handler reposts only when it
        // handles a message.
        autoFocusHandler.removeMessages (0);
    }

    @Override
    public void onTrackingUpdate (State state)
    {
    }

    /**
     * A null exception means success. The GL view is created and added after the overlay, then the
     * overlay is brought to the front and made transparent so the camera image shows through under
     * the buttons. On failure, the error is logged and shown in a dialog that closes the activity.
     */
    @Override
    public void onArInitialized (ArException exception)
    {
        if (exception == null)
        {
            initCameraView ();
            renderer.setActive (true);
            addContentView (glView, new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Without this, the GL view added on the line above would cover the buttons.
            rootLayout.bringToFront ();
            rootLayout.setBackgroundColor (Color.TRANSPARENT);
            arSession.startAr (0);
        }
        else
        {
            Log.e ("ActivityMain", exception.getErrorMessage ());
            showError (exception.getErrorMessage ());
        }
    }

    /**
     * Posting to the UI thread lets the AR session call it from any thread. Any earlier dialog is
     * dismissed so only one is shown. The dialog can't be cancelled, and its OK button finishes
     * the activity.
     */
    public void showError (final String message)
    {
        runOnUiThread (new Runnable ()
        {
            public void run ()
            {
                if (dialog != null)
                    dialog.dismiss ();
                AlertDialog.Builder builder = new AlertDialog.Builder (ActivityMain.this);
                builder.setMessage (message)
                       .setTitle (getString (R.string.error))
                       .setCancelable (false)
                       .setIcon (0)
                       .setPositiveButton (getString (R.string.ok), new DialogInterface.OnClickListener ()
                       {
                           public void onClick (DialogInterface dialog, int id)
                           {
                               ActivityMain.this.finish ();
                           }
                       });
                dialog = builder.create ();
                dialog.show ();
            }
        });
    }

    /**
     * Network errors for this screen's requests are ignored, so no retry or message follows.
     */
    @Override
    public void onRequestError (ApiRequest request, VolleyError error)
    {
    }

    /**
     * Each request gets a new ApiResponseHandler; the handler keeps no state across requests apart
     * from its own validator.
     */
    @Override
    public void sendRequest (ApiClient client, JSONObject jsonBody)
    {
        client.send (jsonBody, new ApiResponseHandler ());
    }

    @Override
    public void sendRequestWithTag (ApiClient client, JSONObject jsonBody, Object tag)
    {
        client.send (jsonBody, new ApiResponseHandler (), tag);
    }

    /**
     * onResponse handles full replies. On success it runs the expiry check. On failure it clears
     * the register id, logs an event and after 7000 ms replaces this screen with the login screen.
     * onSilentResponse only marks the session as logged in on success.
     */
    public class ApiResponseHandler extends ResponseCallback
    {
        private ResponseValidator validator;

        ApiResponseHandler ()
        {
            validator = new ResponseValidator ();
        }

        public void onResponse (final ApiResponse response)
        {
            validator.validate (response, false, new ResultCallback ()
            {
                @Override
                public void onSuccess ()
                {
                    AppController.getInstance ()
                                 .redirectToPurchaseIfExpired ();
                }

                @Override
                public void onFailure ()
                {
                    UserSession.setRegisterId ("");
                    Analytics.logEvent ("token_expired", "try_again_token");
                    new Handler ().postDelayed (new Runnable ()
                    {
                        @Override
                        public void run ()
                        {
                            Intent intent = new Intent (ActivityMain.this, ActivityLogin.class);
                            startActivity (intent);
                            ActivityMain.this.finish ();
                        }
                    }, 7000);
                }
            });
        }

        public void onSilentResponse (ApiResponse response)
        {
            validator.validate (response, false, new ResultCallback ()
            {
                @Override
                public void onSuccess ()
                {
                    UserSession.setLoggedIn (true);
                }

                @Override
                public void onFailure ()
                {
                }
            });
        }
    }

    /**
     * Acts only after onArInitialized has created the GL view, and undoes the hiding done in
     * onPause.
     */
    @Override
    public void resumeCamera ()
    {
        if (glView != null)
        {
            glView.setVisibility (View.VISIBLE);
            glView.onResume ();
        }
    }

    /**
     * The renderer picks up the current configuration first. If the camera rejects focus mode 1,
     * the periodic autofocus loop never starts. The splash is hidden last, once the camera is
     * running.
     */
    @Override
    public void onCameraStarted ()
    {
        renderer.updateConfiguration ();
        // Focus mode 1 is refreshed periodically by the auto focus handler, 0 is the fallback
        if (CameraDevice.getInstance ()
                        .setFocusMode (1))
        {
            startAutoFocus ();
        }
        else
        {
            CameraDevice.getInstance ()
                        .setFocusMode (0);
        }
        setSplashVisible (false);
    }

    /**
     * When hiding, a session flagged as logged in triggers an "introduction" event and then
     * UserSession.clear(), so the next hide with the flag cleared logs nothing.
     */
    public void setSplashVisible (boolean visible)
    {
        if (splashHandler != null)
            if (visible)
                splashHandler.sendEmptyMessage (1);
            else
            {
                splashHandler.sendEmptyMessage (0);
                if (UserSession.isLoggedIn ())
                {
                    Analytics.logEvent ("introduction");
                    UserSession.clear ();
                }
            }
    }

    /**
     * TrackerManager returns null when the object tracker can't be created, and the result is then
     * false; otherwise true.
     */
    @Override
    public boolean initTracker ()
    {
        Tracker tracker;
        TrackerManager tManager = TrackerManager.getInstance ();
        tracker = tManager.initTracker (ObjectTracker.getClassType ());
        if (tracker == null)
        {
            Log.e ("ActivityMain", "Tracker not initialized. Tracker already initialized or the camera is already started");
            return false;
        }
        else
            Log.i ("ActivityMain", "Tracker successfully initialized");
        return true;
    }

    /**
     * Stops with false at the first failing step, in a set order: the tracker must exist, the
     * dataset is created or reused, loaded from the first path, and activated. Only then does each
     * trackable get the label "Current Dataset : " plus its name as user data.
     */
    @Override
    public boolean loadDataSet ()
    {
        ObjectTracker objectTracker;
        TrackerManager tManager = TrackerManager.getInstance ();
        objectTracker = (ObjectTracker) tManager.getTracker (ObjectTracker.getClassType ());
        if (objectTracker == null)
            return false;
        if (dataSet == null)
            dataSet = objectTracker.createDataSet ();
        if (dataSet == null)
            return false;
        if (!dataSet.load (dataSetPaths.get (0), 1))
            return false;
        if (!objectTracker.activateDataSet (dataSet))
            return false;
        int numTrackables = dataSet.getNumTrackables ();
        for (int count = 0; count < numTrackables; count++)
        {
            Trackable trackable = dataSet.getTrackable (count);
            String name = "Current Dataset : " + trackable.getName ();
            trackable.setUserData (name);
            Log.d ("ActivityMain", "UserData:Set the following user data " + trackable.getUserData ());
        }
        return true;
    }

    /**
     * Returns true without doing anything when the dataset is null or inactive. In the active
     * case, dataSet is set to null whichever branch ran, so the next loadDataSet creates a new
     * one.
     */
    @Override
    public boolean destroyDataSet ()
    {
        TrackerManager tManager;
        ObjectTracker objectTracker;
        tManager = TrackerManager.getInstance ();
        objectTracker = (ObjectTracker) tManager.getTracker (ObjectTracker.getClassType ());
        if (objectTracker == null)
            return false;
        boolean result = true;
        if (dataSet != null && dataSet.isActive ())
        {
            DataSet activeDataSet = objectTracker.getActiveDataSet (0);
            if (activeDataSet.equals (dataSet) && !objectTracker.deactivateDataSet (dataSet))
            {
                result = false;
            }
            else if (!objectTracker.destroyDataSet (dataSet))
            {
                result = false;
            }
            dataSet = null;
        }
        return result;
    }

    /**
     * A missing tracker counts as success; otherwise the result of tracker.start() is returned.
     */
    @Override
    public boolean startTracker ()
    {
        TrackerManager tManager = TrackerManager.getInstance ();
        Tracker tracker = tManager.getTracker (ObjectTracker.getClassType ());
        if (tracker != null)
        {
            return tracker.start ();
        }
        return true;
    }

    /**
     * Always returns true, whether or not a tracker was there to stop.
     */
    @Override
    public boolean stopTracker ()
    {
        TrackerManager tManager = TrackerManager.getInstance ();
        Tracker tracker = tManager.getTracker (ObjectTracker.getClassType ());
        if (tracker != null)
            tracker.stop ();
        return true;
    }

    @Override
    public boolean deinitTracker ()
    {
        TrackerManager tManager = TrackerManager.getInstance ();
        return tManager.deinitTracker (ObjectTracker.getClassType ());
    }

    /**
     * Buttons are matched by object identity against the fields set in initViews.
     */
    @Override
    public void onClick (View v)
    {
        if (v == flashButton)
        {
            flashOn = !flashOn;
            Analytics.logEvent (flashOn ? "flash_on" : "flash_off");
            CameraDevice.getInstance ()
                        .setFlashTorchMode (flashOn);
        }
        else if (v == volumeUpButton)
        {
            // For example, with a maximum of 15 and a current value of 15, nothing happens; at 14
            // the volume becomes 15 and a sound plays.
            if (currentVolume < maxVolume)
            {
                currentVolume++;
                audioManager.setStreamVolume (AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
            }
        }
        else if (v == volumeDownButton)
        {
            if (currentVolume > 0)
            {
                currentVolume--;
                audioManager.setStreamVolume (AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
            }
        }
        else if (v == helpButton)
        {
            AppController.getInstance ()
                         .openHelp ();
        }
    }

    /**
     * Forwards the change to the AR session after the framework has applied it.
     */
    @Override
    public void onConfigurationChanged (Configuration config)
    {
        super.onConfigurationChanged (config);
        arSession.onConfigurationChanged ();
    }

    /**
     * Order matters: the dataset path is added before arSession.init, and the registration request
     * goes out only for unregistered sessions. The token check is skipped only when the launching
     * intent carries skipToken set to true.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        arSession = new ArSession (this);
        initViews ();
        dataSetPaths.add ("BlindDB.xml");
        arSession.init (this, 1);
        isDroidDevice = Build.MODEL.toLowerCase ()
                                   .startsWith ("droid");
        AppController.setCurrentActivity (this);
        registerReceiver ();
        if (!UserSession.isRegistered ())
            registerDevice ();
        // A missing intent, a missing extra or a false value all lead to the token check, and each
        // branch logs a different analytics event.
        if (getIntent () == null || !getIntent ().hasExtra ("skipToken") || !getIntent ().getBooleanExtra ("skipToken", false))
        {
            checkToken ();
            Analytics.logEvent ("please_wait");
        }
        else
            Analytics.logEvent ("congratulation", "please_wait");
    }

    /**
     * Errors from stopping AR are only logged, so destruction always finishes.
     */
    @Override
    protected void onDestroy ()
    {
        super.onDestroy ();
        try
        {
            arSession.stopAr ();
        }
        catch (ArException e)
        {
            Log.e ("ActivityMain", e.getErrorMessage ());
        }
        System.gc ();
    }

    /**
     * The receiver is unregistered before the superclass call. Then the GL view is hidden and
     * paused and AR is paused. The autofocus loop stops last, so no focus calls reach a paused
     * camera.
     */
    @Override
    protected void onPause ()
    {
        LocalBroadcastManager.getInstance (this)
                             .unregisterReceiver (registrationReceiver);
        super.onPause ();
        if (glView != null)
        {
            glView.setVisibility (View.INVISIBLE);
            glView.onPause ();
        }
        try
        {
            arSession.pauseAr ();
        }
        catch (ArException e)
        {
            Log.e ("ActivityMain", e.getErrorMessage ());
        }
        stopAutoFocus ();
    }

    /**
     * Re-registers as the current activity so AppController's redirect and help calls start from
     * this screen. The splash shows again until onCameraStarted hides it.
     */
    @Override
    protected void onResume ()
    {
        super.onResume ();
        AppController.setCurrentActivity (this);
        setSplashVisible (true);
        // On these devices a landscape request is followed at once by a portrait one, so the
        // requested orientation ends as portrait.
        if (isDroidDevice)
        {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        arSession.resumeAr ();
        // The same receiver is registered for two filters here, and onPause unregisters it with a
        // single call.
        LocalBroadcastManager.getInstance (this)
                             .registerReceiver (registrationReceiver, new IntentFilter ("registrationComplete"));
        LocalBroadcastManager.getInstance (this)
                             .registerReceiver (registrationReceiver, new IntentFilter ("pushNotification"));
        PushHelper.refresh ();
    }

    /**
     * Each message 0 reapplies focus mode 1 and schedules the next in 2000 ms, so focus is
     * refreshed every two seconds until stopAutoFocus removes the pending message.
     */
    private class AutoFocusHandler extends Handler
    {
        @Override
        public void handleMessage (Message msg)
        {
            if (msg.what == 0)
            {
                if (Log.isLoggable ("ActivityMain", Log.VERBOSE))
                    Log.v ("ActivityMain", "Update AutoFocus");
                CameraDevice.getInstance ()
                            .setFocusMode (1);
                sendEmptyMessageDelayed (0, 2000);
            }
        }
    }
}
