/* Stand-in for the AR engine, which no registry serves: holds the app's context while the engine runs. */
package com.vuforia;

import android.app.Activity;
import android.content.Context;

public class Vuforia
{
    static Context context;

    public static void init (Activity activity, int flags)
    {
        context = activity.getApplicationContext ();
    }

    public static void deinit ()
    {
        context = null;
    }

    public static boolean requiresAlpha ()
    {
        return false;
    }
}
