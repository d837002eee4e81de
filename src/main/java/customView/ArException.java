/*
 * Checked exception for AR setup or teardown failures; getErrorMessage only returns the message
 * passed to the constructor.
 */
package customView;

public class ArException extends Exception
{
    public ArException (String message)
    {
        super (message);
    }

    public String getErrorMessage ()
    {
        return getMessage ();
    }
}
