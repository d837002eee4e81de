/*
 * Lets the caller of RequestSender send a prepared ApiClient, with or without a tag, and receive
 * failed-request reports from ApiClient.
 */
package callback;

import com.android.volley.VolleyError;

import network.ApiClient;
import network.ApiRequest;

import org.json.JSONObject;

public interface SplashCallback
{
    void onRequestError (ApiRequest request, VolleyError error);

    void sendRequest (ApiClient client, JSONObject jsonBody);

    void sendRequestWithTag (ApiClient client, JSONObject jsonBody, Object tag);
}
