/*
 * Always builds UpdateInfo, even when success is false; absent fields become 0 or an empty string.
 */
package handler;

import model.UpdateInfo;

import network.ApiResponse;

import org.json.JSONObject;

public class UpdateCheckHandler extends ResponseHandler
{
    @Override
    public ApiResponse parse (JSONObject json)
    {
        return new ApiResponse (json.optBoolean ("success"), new UpdateInfo (json.optInt ("versionCode"), json.optLong ("size"), json.optString ("url")));
    }
}
