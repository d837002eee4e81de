/*
 * Outcome that ResponseValidator reports, calling exactly one of the two methods per validation.
 */
package callback;

public interface ResultCallback
{
    void onSuccess ();

    void onFailure ();
}
