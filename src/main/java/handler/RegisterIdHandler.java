/*
 * Handles the register-id reply. It marks the device registered in UserSession only on success,
 * and delivers silently, so plain onResponse callbacks are not triggered.
 */
package handler;

import listener.ResponseCallback;

import network.ApiResponse;

import org.json.JSONObject;

import session.UserSession;

public class RegisterIdHandler extends ResponseHandler
{
    @Override
    public ApiResponse parse (JSONObject json)
    {
        boolean success = json.optBoolean ("success");
        if (success)
            UserSession.setRegistered (true);
        return new ApiResponse (success, null);
    }

    @Override
    public void deliver (ApiResponse response, ResponseCallback callback)
    {
        callback.onSilentResponse (response);
    }
}
