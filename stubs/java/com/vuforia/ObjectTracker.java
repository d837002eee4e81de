/* Stand-in for the AR engine: the tracker that looks for the targets of its active data set. */
package com.vuforia;

public class ObjectTracker extends Tracker
{
    DataSet activeDataSet;

    public static int getClassType ()
    {
        return 1;
    }

    public DataSet createDataSet ()
    {
        return new DataSet ();
    }

    public boolean activateDataSet (DataSet dataSet)
    {
        if (activeDataSet != null)
            return false;
        activeDataSet = dataSet;
        dataSet.active = true;
        return true;
    }

    public boolean deactivateDataSet (DataSet dataSet)
    {
        if (activeDataSet != dataSet)
            return false;
        activeDataSet = null;
        dataSet.active = false;
        return true;
    }

    public boolean destroyDataSet (DataSet dataSet)
    {
        if (dataSet.active)
            return false;
        dataSet.trackables.clear ();
        return true;
    }

    /**
     * Ignores the index, since this stub keeps one active data set, though Vuforia allows several.
     */
    public DataSet getActiveDataSet (int index)
    {
        return activeDataSet;
    }
}
