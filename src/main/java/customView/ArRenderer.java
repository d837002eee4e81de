/*
 * GL renderer for the AR view. Each frame it clears the screen, reads the tracker state, shows the
 * name of the first recognised target in the activity's moneyText, and forwards the state to the
 * activity. It does nothing until setActive(true) has been called and the ArSession has started.
 * The viewport is sized from the display metrics, not from the surface size passed to
 * onSurfaceChanged.
 */
package customView;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import com.norlatra.blanks.ActivityMain;
import com.vuforia.State;
import com.vuforia.TrackerManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ArRenderer implements GLSurfaceView.Renderer
{
    private ActivityMain activity;
    private ArSession session;
    private boolean active;
    private int viewWidth;
    private int viewHeight;

    public ArRenderer (ActivityMain activity, ArSession session)
    {
        this.activity = activity;
        this.session = session;
    }

    public void setActive (boolean active)
    {
        this.active = active;
    }

    public void updateConfiguration ()
    {
        DisplayMetrics metrics = activity.getResources ().getDisplayMetrics ();
        viewWidth = metrics.widthPixels;
        viewHeight = metrics.heightPixels;
    }

    @Override
    public void onSurfaceCreated (GL10 gl, EGLConfig config)
    {
        GLES20.glClearColor (0, 0, 0, 0);
    }

    @Override
    public void onSurfaceChanged (GL10 gl, int width, int height)
    {
        updateConfiguration ();
    }

    @Override
    public void onDrawFrame (GL10 gl)
    {
        if (!active || !session.isStarted ())
            return;
        GLES20.glViewport (0, 0, viewWidth, viewHeight);
        GLES20.glClear (GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        State state = TrackerManager.getInstance ().getState ();
        if (state.getNumTrackableResults () > 0)
        {
            // When several targets are tracked, only the first result's name is shown.
            final String name = state.getTrackableResult (0).getName ();
            // Text views may only be changed on the UI thread, and this code runs on the GL
            // thread, so the name is posted to the UI thread.
            activity.runOnUiThread (new Runnable ()
            {
                @Override
                public void run ()
                {
                    activity.moneyText.setText (name);
                }
            });
        }
        activity.onTrackingUpdate (state);
    }
}
