/*
 * Hooks that ArSession calls to run the tracker lifecycle and to report initialization, camera
 * start and per-frame state.
 */
package callback;

import com.vuforia.State;

import customView.ArException;

public interface ArCallback
{
    boolean initTracker ();

    boolean loadDataSet ();

    boolean startTracker ();

    boolean stopTracker ();

    boolean destroyDataSet ();

    boolean deinitTracker ();

    /**
     * Receives null on success, or an ArException naming the first step that failed.
     */
    void onArInitialized (ArException exception);

    void onCameraStarted ();

    void resumeCamera ();

    void onTrackingUpdate (State state);
}
