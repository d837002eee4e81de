/*
 * Main-thread handler that shows the assigned view when a message's what is 1 and sets it GONE for
 * any other value; messages that arrive before view is set are ignored.
 */
package customView;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

public class SplashHandler extends Handler
{
    public View view;

    public SplashHandler (Activity activity)
    {
        super (Looper.getMainLooper ());
    }

    @Override
    public void handleMessage (Message msg)
    {
        if (view != null)
            view.setVisibility (msg.what == 1 ? View.VISIBLE : View.GONE);
    }
}
