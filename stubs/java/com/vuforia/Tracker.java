/* Stand-in for the AR engine: a tracker that runs between start and stop. */
package com.vuforia;

public class Tracker
{
    boolean started;

    public boolean start ()
    {
        started = true;
        return true;
    }

    public void stop ()
    {
        started = false;
    }
}
