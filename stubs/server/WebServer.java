/* Stand-in for the app's web server, which can't be reached from here: answers update-app, check-token,
   set-register-id and payment/<mobile> from its data (server.properties beside it); as the billing stand-in,
   every account is unpaid. It listens on 127.0.0.1, and the JVM's HTTP proxy setting points the app at it. */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.json.JSONObject;

public class WebServer implements HttpHandler
{
    private static final File folder = new File ("stubs/server");
    public final Properties data = new Properties ();

    public WebServer () throws IOException
    {
        load ();
        HttpServer server = HttpServer.create (new InetSocketAddress ("127.0.0.1", 0), 0);
        server.createContext ("/", this);
        server.start ();
        System.setProperty ("http.proxyHost", "127.0.0.1");
        System.setProperty ("http.proxyPort", String.valueOf (server.getAddress ().getPort ()));
    }

    public void load () throws IOException
    {
        data.clear ();
        try (FileReader reader = new FileReader (new File (folder, "server.properties")))
        {
            data.load (reader);
        }
    }

    @Override
    public void handle (HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI ().getPath ();
        String name = path.substring (path.lastIndexOf ('/') + 1);
        byte[] body = exchange.getRequestBody ().readAllBytes ();
        try
        {
            if (path.contains ("/download/"))
                body = Files.readAllBytes (new File (folder, name).toPath ());
            else if (path.contains ("/payment/"))
                body = ("<p>" + name + ": unpaid</p><a href=\"blinds://paymentFailed\">Back to the app</a>").getBytes ();
            else
            {
                JSONObject request = new JSONObject (new String (body));
                JSONObject answer = new JSONObject ();
                if (name.equals ("update-app"))
                {
                    String update = data.getProperty ("update");
                    File file = new File (folder, update);
                    answer.put ("versionCode", Integer.parseInt (data.getProperty ("versionCode")));
                    answer.put ("size", file.isFile () ? file.length () : 0);
                    answer.put ("url", file.isFile () ? data.getProperty ("download", "http://" + exchange.getRequestHeaders ().getFirst ("Host") + "/download/") + update : update);
                    answer.put ("success", true);
                }
                else if (name.equals ("check-token"))
                {
                    answer.put ("success", Arrays.asList (data.getProperty ("accounts").split (",")).contains (request.optString ("mobile") + ":" + request.optString ("token")));
                    answer.put ("purchased", false);
                    answer.put ("expireTime", 0);
                }
                else if (name.equals ("set-register-id"))
                    answer.put ("success", !request.optString ("register_id").isEmpty ());
                else
                    throw new IOException (path);
                body = answer.toString ().getBytes ();
            }
            exchange.sendResponseHeaders (200, body.length);
        }
        catch (Exception e)
        {
            body = new byte[0];
            exchange.sendResponseHeaders (404, -1);
        }
        try (OutputStream out = exchange.getResponseBody ())
        {
            out.write (body);
        }
    }
}
