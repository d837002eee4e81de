/*
 * Receives parsed replies; silent responses are ignored unless a subclass overrides
 * onSilentResponse.
 */
package listener;

import network.ApiResponse;

public abstract class ResponseCallback
{
    public abstract void onResponse (ApiResponse response);

    public void onSilentResponse (ApiResponse response)
    {
    }
}
