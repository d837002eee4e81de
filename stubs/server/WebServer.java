/* Stand-in for the app's web server, which can't be reached from here: answers update-app, check-token,
   set-register-id and payment/<mobile> from its data (server.properties beside it); as the billing stand-in,
   every account is unpaid. It and the JVM's HTTPS proxy run on 127.0.0.1; server.p12 holds its certificate. */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class WebServer implements HttpHandler
{
    private static final File folder = new File ("stubs/server");
    public final Properties data = new Properties ();

    public WebServer () throws Exception
    {
        load ();
        HttpsServer server = HttpsServer.create (new InetSocketAddress ("127.0.0.1", 0), 0);
        server.setHttpsConfigurator (new HttpsConfigurator (SSLContext.getDefault ()));
        server.createContext ("/", this);
        server.start ();
        ServerSocket proxy = new ServerSocket (0, 50, server.getAddress ().getAddress ());
        System.setProperty ("https.proxyHost", "127.0.0.1");
        System.setProperty ("https.proxyPort", String.valueOf (proxy.getLocalPort ()));
        new Thread (() ->
        {
            while (true)
                try
                {
                    Socket app = proxy.accept ();
                    BufferedReader head = new BufferedReader (new InputStreamReader (app.getInputStream ()));
                    while (!head.readLine ().isEmpty ());
                    app.getOutputStream ().write ("HTTP/1.1 200 OK\r\n\r\n".getBytes ());
                    Socket to = new Socket ("127.0.0.1", server.getAddress ().getPort ());
                    pipe (app, to);
                    pipe (to, app);
                }
                catch (Exception e)
                {
                }
        }).start ();
    }

    private static void pipe (Socket from, Socket to)
    {
        new Thread (() ->
        {
            try (Socket out = to)
            {
                from.getInputStream ().transferTo (out.getOutputStream ());
            }
            catch (IOException e)
            {
            }
        }).start ();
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
                    answer.put ("url", file.isFile () ? data.getProperty ("download", "https://" + exchange.getRequestHeaders ().getFirst ("Host") + "/download/") + update : update);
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
