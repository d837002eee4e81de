/*
 * Logs each event name as a separate info line under the Analytics tag; the tests count these
 * lines.
 */
package util;

import android.util.Log;

public class Analytics
{
    public static void logEvent (String... names)
    {
        for (String name : names)
            Log.i ("Analytics", name);
    }
}
