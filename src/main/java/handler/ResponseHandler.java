/*
 * Base class for parsing one kind of reply. ApiClient calls parse and then deliver; by default,
 * delivery goes to onResponse.
 */
package handler;

import listener.ResponseCallback;

import network.ApiResponse;

import org.json.JSONObject;

public abstract class ResponseHandler
{
    public abstract ApiResponse parse (JSONObject json);

    public void deliver (ApiResponse response, ResponseCallback callback)
    {
        callback.onResponse (response);
    }
}
