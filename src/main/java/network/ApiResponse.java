/*
 * Parsed reply: a success flag plus data, which RegisterIdHandler and TokenCheckHandler leave null
 * and UpdateCheckHandler fills with UpdateInfo.
 */
package network;

public class ApiResponse
{
    private boolean success;
    private Object data;

    public ApiResponse (boolean success, Object data)
    {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess ()
    {
        return success;
    }

    public Object getData ()
    {
        return data;
    }
}
