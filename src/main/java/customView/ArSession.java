/*
 * Runs the AR lifecycle for an ArCallback host. init posts engine, tracker and data-set setup to
 * the current thread's looper and then reports the outcome; startAr opens the camera and the
 * tracker; pause, resume and configuration changes act only while started. startAr needs a
 * successful init first.
 */
package customView;

import android.app.Activity;
import android.os.Handler;

import callback.ArCallback;

import com.vuforia.CameraDevice;
import com.vuforia.Vuforia;

public class ArSession
{
    private ArCallback callback;
    private boolean started;
    private int camera;

    public ArSession (ArCallback callback)
    {
        this.callback = callback;
    }

    public void init (final Activity activity, final int flags)
    {
        // Handler() binds to the calling thread's looper, so setup runs on that same thread after
        // the caller returns.
        new Handler ().post (new Runnable ()
        {
            @Override
            public void run ()
            {
                Vuforia.init (activity, flags);
                // The data set is loaded only if the tracker initialised, and the message of the
                // first failing step is reported.
                if (!callback.initTracker ())
                    callback.onArInitialized (new ArException ("Failed to initialize the tracker"));
                else if (!callback.loadDataSet ())
                    callback.onArInitialized (new ArException ("Failed to load the data set"));
                else
                    callback.onArInitialized (null);
            }
        });
    }

    public boolean isStarted ()
    {
        return started;
    }

    public void startAr (int camera)
    {
        this.camera = camera;
        CameraDevice.getInstance ().start (camera);
        callback.startTracker ();
        started = true;
        callback.onCameraStarted ();
    }

    public void pauseAr () throws ArException
    {
        // pauseAr leaves started true, which is how resumeAr knows it must restart the camera with
        // the saved index.
        if (started)
        {
            callback.stopTracker ();
            CameraDevice.getInstance ().stop ();
        }
    }

    public void resumeAr ()
    {
        if (started)
        {
            startAr (camera);
            callback.resumeCamera ();
        }
    }

    public void stopAr () throws ArException
    {
        pauseAr ();
        started = false;
        // The single & evaluates both sides, so deinitTracker runs even when destroyDataSet fails;
        // the engine is then deinitialised before any failure is thrown.
        boolean unloaded = callback.destroyDataSet () & callback.deinitTracker ();
        Vuforia.deinit ();
        if (!unloaded)
            throw new ArException ("Failed to unload the data set or the tracker");
    }

    public void onConfigurationChanged ()
    {
        // The camera is stopped, then reopened with the index saved by startAr, which also
        // restarts the tracker.
        if (started)
        {
            CameraDevice.getInstance ().stop ();
            startAr (camera);
        }
    }
}
