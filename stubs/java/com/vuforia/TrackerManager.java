/* Stand-in for the AR engine: holds the object tracker and reports what it finds before the camera. */
package com.vuforia;

public class TrackerManager
{
    private static final TrackerManager instance = new TrackerManager ();
    private ObjectTracker tracker;

    public static TrackerManager getInstance ()
    {
        return instance;
    }

    public Tracker initTracker (int type)
    {
        if (tracker != null)
            return null;
        tracker = new ObjectTracker ();
        return tracker;
    }

    public Tracker getTracker (int type)
    {
        return tracker;
    }

    public boolean deinitTracker (int type)
    {
        if (tracker == null || tracker.started)
            return false;
        tracker = null;
        return true;
    }

    public State getState ()
    {
        State state = new State ();
        CameraDevice camera = CameraDevice.getInstance ();
        // Reports a target only when its name equals the camera's note, while Vuforia recognizes
        // targets in the camera frames.
        if (tracker != null && tracker.started && tracker.activeDataSet != null && camera.started)
            for (Trackable trackable : tracker.activeDataSet.trackables)
                if (trackable.getName ().equals (camera.note))
                    state.results.add (trackable);
        return state;
    }
}
