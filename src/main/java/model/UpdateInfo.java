/*
 * Read-only update details from the update check: version code, size and download url, as filled
 * in by UpdateCheckHandler.
 */
package model;

public class UpdateInfo
{
    private int versionCode;
    private long size;
    private String url;

    public UpdateInfo (int versionCode, long size, String url)
    {
        this.versionCode = versionCode;
        this.size = size;
        this.url = url;
    }

    public int getVersionCode ()
    {
        return versionCode;
    }

    public long getSize ()
    {
        return size;
    }

    public String getUrl ()
    {
        return url;
    }
}
