/*
 * Sends one JSON POST for an ApiRequest through the application's Volley queue. A reply is parsed
 * and delivered by the ResponseHandler to the caller's ResponseCallback. Any Volley error goes
 * only to the SplashCallback, so the ResponseCallback is never called on failure.
 */
package network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norlatra.blanks.AppController;

import callback.SplashCallback;

import handler.ResponseHandler;

import listener.ResponseCallback;

import org.json.JSONObject;

public class ApiClient
{
    private ApiRequest request;
    private ResponseHandler handler;
    private SplashCallback splashCallback;

    public ApiClient (ApiRequest request, ResponseHandler handler, SplashCallback splashCallback)
    {
        this.request = request;
        this.handler = handler;
        this.splashCallback = splashCallback;
    }

    public void send (JSONObject body, ResponseCallback callback)
    {
        send (body, callback, null);
    }

    public void send (JSONObject body, final ResponseCallback callback, Object tag)
    {
        // The URL comes from the request, but the body is the one passed in here, not
        // request.getBody().
        JsonObjectRequest jsonRequest = new JsonObjectRequest (Request.Method.POST, request.getUrl (), body, new Response.Listener<JSONObject> ()
        {
            @Override
            public void onResponse (JSONObject json)
            {
                // Parsing comes first, so the handler's side effects, such as UserSession updates,
                // happen before the callback sees the response.
                handler.deliver (handler.parse (json), callback);
            }
        }, new Response.ErrorListener ()
        {
            @Override
            public void onErrorResponse (VolleyError error)
            {
                splashCallback.onRequestError (request, error);
            }
        });
        // A tag is turned into a string; a null tag queues the request untagged.
        AppController.getInstance ().addToRequestQueue (jsonRequest, tag == null ? null : tag.toString ());
    }
}
