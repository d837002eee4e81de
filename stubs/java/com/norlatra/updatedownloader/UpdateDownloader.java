/* Stand-in for the maker's update library, which no registry serves: downloads the update, checks its size and hands it to the installer. */
package com.norlatra.updatedownloader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UpdateDownloader
{
    private Activity activity;
    private String url;
    private long size;
    private String packageName;

    public UpdateDownloader (Activity activity, String url, long size, String packageName)
    {
        this.activity = activity;
        this.url = url;
        this.size = size;
        this.packageName = packageName;
    }

    public boolean start ()
    {
        final URL source;
        try
        {
            source = new URL (url);
        }
        catch (Exception e)
        {
            return false;
        }
        final File file = new File (activity.getFilesDir (), packageName + ".apk");
        new Thread (new Runnable ()
        {
            @Override
            public void run ()
            {
                try (InputStream in = source.openStream ())
                {
                    Files.copy (in, file.toPath (), StandardCopyOption.REPLACE_EXISTING);
                }
                catch (Exception e)
                {
                    file.delete ();
                }
                if (file.length () != size)
                {
                    file.delete ();
                    return;
                }
                final Intent intent = new Intent (Intent.ACTION_INSTALL_PACKAGE, Uri.fromFile (file));
                intent.addFlags (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.runOnUiThread (new Runnable ()
                {
                    @Override
                    public void run ()
                    {
                        activity.startActivity (intent);
                    }
                });
            }
        }).start ();
        return true;
    }
}
