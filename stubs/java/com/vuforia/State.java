/* Stand-in for the AR engine: the targets that the tracker found in one camera frame. */
package com.vuforia;

import java.util.ArrayList;
import java.util.List;

public class State
{
    final List<Trackable> results = new ArrayList<> ();

    public int getNumTrackableResults ()
    {
        return results.size ();
    }

    /**
     * Vuforia returns a TrackableResult here.
     */
    public Trackable getTrackableResult (int index)
    {
        return results.get (index);
    }
}
