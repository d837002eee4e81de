/*
 * Reports connectivity through the active network: the device counts as offline when there is no
 * active network, and also when one exists but is not connected.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norlatra.blanks.AppController;

public class NetworkUtil
{
    public static boolean isOnline ()
    {
        ConnectivityManager manager = (ConnectivityManager) AppController.getInstance ().getSystemService (Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo ();
        return info != null && info.isConnected ();
    }
}
