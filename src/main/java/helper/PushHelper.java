/*
 * Keeps UserSession's register id in step with the current Firebase token. A changed token is
 * stored and marked unregistered, and listeners are always told through a local
 * registrationComplete broadcast.
 */
package helper;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.norlatra.blanks.AppController;

import session.UserSession;

public class PushHelper
{
    public static void refresh ()
    {
        String token = FirebaseMessaging.getInstance ().getToken ();
        if (!token.equals (UserSession.getRegisterId ()))
        {
            UserSession.setRegisterId (token);
            UserSession.setRegistered (false);
        }
        LocalBroadcastManager.getInstance (AppController.getInstance ()).sendBroadcast (new Intent ("registrationComplete"));
    }
}
