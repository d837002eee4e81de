/* Stand-in for the AR engine: one target of a data set. */
package com.vuforia;

public class Trackable
{
    private String name;
    private Object userData;

    Trackable (String name)
    {
        this.name = name;
    }

    public String getName ()
    {
        return name;
    }

    public Object getUserData ()
    {
        return userData;
    }

    public void setUserData (Object userData)
    {
        this.userData = userData;
    }
}
