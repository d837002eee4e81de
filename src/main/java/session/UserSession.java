/*
 * Static accessors over the private "session" preferences file, holding login details, push
 * registration and subscription state. Every getter reads the file fresh. Every setter uses apply,
 * so later reads in the same process see the value at once, while the disk write happens in the
 * background.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlatra.blanks.AppController;

public class UserSession
{
    private static SharedPreferences preferences ()
    {
        return AppController.getInstance ().getSharedPreferences ("session", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor editor ()
    {
        return preferences ().edit ();
    }

    public static String getToken ()
    {
        // Defaults when nothing is stored: an empty string for text, false for flags and 0 for the
        // expiry time.
        return preferences ().getString ("token", "");
    }

    public static String getMobile ()
    {
        return preferences ().getString ("mobile", "");
    }

    /**
     * Mobile and token are written in one edit, so they are committed together.
     */
    public static void login (String mobile, String token)
    {
        editor ().putString ("mobile", mobile).putString ("token", token).apply ();
    }

    public static String getRegisterId ()
    {
        return preferences ().getString ("registerId", "");
    }

    public static void setRegisterId (String registerId)
    {
        editor ().putString ("registerId", registerId).apply ();
    }

    public static boolean isRegistered ()
    {
        return preferences ().getBoolean ("registered", false);
    }

    public static void setRegistered (boolean registered)
    {
        editor ().putBoolean ("registered", registered).apply ();
    }

    public static boolean isPurchased ()
    {
        return preferences ().getBoolean ("purchased", false);
    }

    public static long getExpireTime ()
    {
        return preferences ().getLong ("expireTime", 0);
    }

    public static void setSubscription (boolean purchased, long expireTime)
    {
        editor ().putBoolean ("purchased", purchased).putLong ("expireTime", expireTime).apply ();
    }

    /**
     * login() never sets this flag; only setLoggedIn changes it.
     */
    public static boolean isLoggedIn ()
    {
        return preferences ().getBoolean ("loggedIn", false);
    }

    public static void setLoggedIn (boolean loggedIn)
    {
        editor ().putBoolean ("loggedIn", loggedIn).apply ();
    }

    /**
     * clear only resets loggedIn; token, mobile, register id and subscription are kept.
     */
    public static void clear ()
    {
        setLoggedIn (false);
    }
}
