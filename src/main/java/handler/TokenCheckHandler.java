/*
 * Parses the token check. On success it stores the purchased flag and the expiry time, reading
 * missing fields as false and 0.
 */
package handler;

import network.ApiResponse;

import org.json.JSONObject;

import session.UserSession;

public class TokenCheckHandler extends ResponseHandler
{
    @Override
    public ApiResponse parse (JSONObject json)
    {
        boolean success = json.optBoolean ("success");
        if (success)
            UserSession.setSubscription (json.optBoolean ("purchased"), json.optLong ("expireTime"));
        return new ApiResponse (success, null);
    }
}
