/*
 * Builds an ApiClient and hands it back to the SplashCallback to send; a request with a name takes
 * the tagged path, with the name as its tag.
 */
package network;

import callback.SplashCallback;

import handler.ResponseHandler;

public class RequestSender
{
    public static void send (ApiRequest request, ResponseHandler handler, SplashCallback callback)
    {
        ApiClient client = new ApiClient (request, handler, callback);
        if (request.getName () == null)
            callback.sendRequest (client, request.getBody ());
        else
            callback.sendRequestWithTag (client, request.getBody (), request.getName ());
    }
}
