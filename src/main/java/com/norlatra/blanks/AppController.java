/*
 * Acts as the application object that other classes reach through static methods. It holds a
 * static reference to itself and to whichever activity last registered as current, and creates the
 * shared Volley queue on first use. It loads a native library when the class loads, and carries
 * out the trial-expiry redirect and help navigation for the activities. Both navigations start
 * from the Application, so they add the new-task flag and depend on currentActivity being set.
 */
package com.norlatra.blanks;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;

import session.UserSession;

public class AppController extends Application
{
    public static String fontLightPath = "fonts/IRANSansMobile(FaNum)_Light.ttf";
    public static String fontBoldPath = "fonts/IRANSansMobile(FaNum)_Bold.ttf";
    /**
     * Each screen sets this in onCreate or onResume; the redirect and help calls build their
     * intents from it and may finish it.
     */
    public static FragmentActivity currentActivity;

    private static AppController instance;
    private static InputMethodManager inputMethodManager;
    private RequestQueue requestQueue;
    private Context appContext;

    static {
        // Loaded in the static initializer so the native getLocal method is bound before any call
        // to it.
        System.loadLibrary("getLocal");
    }

    public static void setCurrentActivity(FragmentActivity activity)
    {
        currentActivity = activity;
    }

    /**
     * Returns null until onCreate has run and stored the instance.
     */
    public static synchronized AppController getInstance()
    {
        return instance;
    }

    public static FragmentActivity getCurrentActivity()
    {
        return currentActivity;
    }

    public static native String getLocal();

    /**
     * Built with the application context, so the queue is shared by all screens and is not tied to
     * one activity.
     */
    public RequestQueue getRequestQueue()
    {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    /**
     * An empty or null tag is replaced by VolleyLog.TAG, so every queued request carries some tag.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag)
    {
        req.setTag(TextUtils.isEmpty(tag) ? VolleyLog.TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Redirects only when the session is not purchased and the current time in milliseconds is
     * past the stored expire time. After 2000 ms it opens the purchase screen and finishes
     * whichever activity is current at that moment.
     */
    public void redirectToPurchaseIfExpired()
    {
        if (!UserSession.isPurchased() && System.currentTimeMillis() > UserSession.getExpireTime())
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    Intent intent = new Intent(getCurrentActivity(), ActivityPurchase.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    getCurrentActivity().finish();
                }
            }, 2000);
        }
    }

    public Context getContext()
    {
        return appContext;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on the Application rather
     * than on an activity.
     */
    public void openHelp()
    {
        Intent intent = new Intent(currentActivity, ActivityHelp.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        appContext = getBaseContext();
        inputMethodManager = (InputMethodManager) AppController.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
