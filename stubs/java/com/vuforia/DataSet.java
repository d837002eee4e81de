/* Stand-in for the AR engine: a data set, whose target names come from the app's assets file it loads. */
package com.vuforia;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

public class DataSet
{
    final List<Trackable> trackables = new ArrayList<> ();
    boolean active;

    /**
     * Reads only the ImageTarget names from the XML in the assets and ignores storageType, while
     * Vuforia also loads the matching .dat file.
     */
    public boolean load (String path, int storageType)
    {
        try (InputStream in = Vuforia.context.getAssets ().open (path))
        {
            NodeList targets = DocumentBuilderFactory.newInstance ().newDocumentBuilder ().parse (in).getElementsByTagName ("ImageTarget");
            for (int i = 0; i < targets.getLength (); i++)
                trackables.add (new Trackable (targets.item (i).getAttributes ().getNamedItem ("name").getNodeValue ()));
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public int getNumTrackables ()
    {
        return trackables.size ();
    }

    public Trackable getTrackable (int index)
    {
        return trackables.get (index);
    }

    public boolean isActive ()
    {
        return active;
    }
}
