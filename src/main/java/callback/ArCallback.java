package callback;

import com.vuforia.State;

import customView.ArException;

public interface ArCallback
{
    boolean initTracker2 ();

    boolean loadDataSet ();

    boolean startTracker ();

    boolean stopTracker ();

    boolean destroyDataSet ();

    boolean deinitTracker2 ();

    void onArInitialized (ArException exception);

    void onCameraStarted ();

    void resumeCamera ();

    void onTrackingUpdate (State state);
}
