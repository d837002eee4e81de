/*
 * Shared Robolectric base. Before each test, one lazily created WebServer is reloaded; after each
 * test, every activity opened through open is destroyed. Helpers step the main looper until the
 * next activity starts, take the network down, and count Analytics log lines.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/* Base of the tests and the start: the app as Android runs it, the stand-in server behind its proxy. */
@RunWith (RobolectricTestRunner.class)
public abstract class Host
{
    // Created once and shared across all tests; only load runs before each test.
    static WebServer server;
    static final List<ActivityController<?>> opened = new ArrayList<> ();

    @Before
    public void serve () throws Exception
    {
        if (server == null)
            server = new WebServer ();
        server.load ();
    }

    @After
    public void close ()
    {
        // Activities that a test already destroyed are skipped.
        for (ActivityController<?> controller : opened)
            if (!controller.get ().isDestroyed ())
                controller.destroy ();
        opened.clear ();
    }

    static <T extends Activity> T open (Class<T> type, Intent intent)
    {
        ActivityController<T> controller = Robolectric.buildActivity (type, intent).setup ();
        opened.add (controller);
        return controller.get ();
    }

    /* Runs the clock in 100 ms steps, while answers arrive, until an activity starts or ms have passed. */
    static Intent next (long ms) throws Exception
    {
        for (long t = 0; t < ms && shadowOf (RuntimeEnvironment.getApplication ()).peekNextStartedActivity () == null; t += 100)
        {
            // The short real sleep gives answers from other threads time to arrive before the
            // looper moves on.
            Thread.sleep (20);
            shadowOf (Looper.getMainLooper ()).idleFor (Duration.ofMillis (100));
        }
        // getNextStartedActivity also removes the intent, so each call reports a new start, or
        // null if there is none.
        return shadowOf (RuntimeEnvironment.getApplication ()).getNextStartedActivity ();
    }

    static String screen (long ms) throws Exception
    {
        // Throws NullPointerException if no activity started in time.
        return next (ms).getComponent ().getShortClassName ();
    }

    static void offline ()
    {
        // A null active network makes NetworkUtil.isOnline return false.
        shadowOf ((ConnectivityManager) RuntimeEnvironment.getApplication ().getSystemService (Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo (null);
    }

    static long logged (String event)
    {
        return ShadowLog.getLogsForTag ("Analytics").stream ().filter (log -> log.msg.equals (event)).count ();
    }
}
