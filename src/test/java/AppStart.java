/*
 * Walks the app from its launch intent through up to five screens. For each screen it prints the
 * screen name and the visible text of its views. After each screen it waits up to ten seconds of
 * simulated time for the next started activity; an intent without a component is printed as it is
 * but not opened.
 */
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/* The app's start (see README): opens the launcher and each screen it leads to, and prints them. */
public class AppStart extends Host
{
    static void print (View view, StringBuilder text)
    {
        // An empty text view prints its hint instead, so input fields still show what they ask
        // for.
        if (view instanceof TextView && view.isShown ())
            text.append (" | ").append (((TextView) view).length () > 0 ? ((TextView) view).getText () : ((TextView) view).getHint ());
        // The recursion covers the whole view tree in layout order, so the printed text follows
        // the screen's structure.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount (); i++)
            print (((ViewGroup) view).getChildAt (i), text);
    }

    @Test
    public void start () throws Exception
    {
        Intent intent = RuntimeEnvironment.getApplication ().getPackageManager ().getLaunchIntentForPackage ("com.norlatra.blanks");
        for (int screens = 0; intent != null && screens < 5; screens++, intent = next (10000))
        {
            StringBuilder text = new StringBuilder ("Screen: " + (intent.getComponent () == null ? intent : intent.getComponent ().getShortClassName ()));
            if (intent.getComponent () != null)
                print (open (Class.forName (intent.getComponent ().getClassName ()).asSubclass (Activity.class), intent).getWindow ().getDecorView (), text);
            System.out.println (text);
        }
    }
}
