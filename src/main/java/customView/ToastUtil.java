/*
 * Shows a long toast for a string resource using the application context, so no activity is
 * needed.
 */
package customView;

import android.widget.Toast;

import com.norlatra.blanks.AppController;

public class ToastUtil
{
    public static void show (int resId)
    {
        Toast.makeText (AppController.getInstance (), resId, Toast.LENGTH_LONG).show ();
    }
}
