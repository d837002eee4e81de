/*
 * Describes one call: name doubles as the queue tag in RequestSender, with null meaning untagged;
 * url and the JSON body complete it.
 */
package network;

import org.json.JSONObject;

public class ApiRequest
{
    private String name;
    private String url;
    private JSONObject body;

    public ApiRequest (String name, String url, JSONObject body)
    {
        this.name = name;
        this.url = url;
        this.body = body;
    }

    public String getName ()
    {
        return name;
    }

    public String getUrl ()
    {
        return url;
    }

    public JSONObject getBody ()
    {
        return body;
    }
}
