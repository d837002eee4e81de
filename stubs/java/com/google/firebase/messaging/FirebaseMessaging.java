/* Stand-in for Firebase messaging, served only with AndroidX and Play services: this install's push token and its topics. */
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging
{
    private static final FirebaseMessaging instance = new FirebaseMessaging ();
    public final Set<String> topics = new HashSet<> ();
    /**
     * A random UUID made anew in each process, not a token issued by Firebase.
     */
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
