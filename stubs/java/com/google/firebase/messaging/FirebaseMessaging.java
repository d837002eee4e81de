/* Stand-in for Firebase messaging, whose served versions need AndroidX and Google Play services: a push token for this install and the topics it subscribed to. */
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging
{
    private static final FirebaseMessaging instance = new FirebaseMessaging ();
    public final Set<String> topics = new HashSet<> ();
    private final String token = UUID.randomUUID ().toString ();

    public static FirebaseMessaging getInstance ()
    {
        return instance;
    }

    public String getToken ()
    {
        return token;
    }

    public void subscribeToTopic (String topic)
    {
        topics.add (topic);
    }
}
