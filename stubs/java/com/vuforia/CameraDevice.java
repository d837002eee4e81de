/* Stand-in for the AR engine's camera: it sees the note that a run or test puts before it with showNote. */
package com.vuforia;

public class CameraDevice
{
    private static final CameraDevice instance = new CameraDevice ();
    public boolean started;
    public boolean torch;
    public int focusMode;
    String note;

    public static CameraDevice getInstance ()
    {
        return instance;
    }

    public void showNote (String name)
    {
        note = name;
    }

    /**
     * Always succeeds and only sets a flag, while Vuforia's camera start opens the device camera
     * and can fail.
     */
    public boolean start (int camera)
    {
        started = true;
        return true;
    }

    public boolean stop ()
    {
        started = false;
        return true;
    }

    public boolean setFocusMode (int mode)
    {
        focusMode = mode;
        return true;
    }

    public boolean setFlashTorchMode (boolean on)
    {
        torch = on;
        return true;
    }
}
