// Stand-in for Firebase's messaging client (FirebaseMessaging) under its shrunk name d.e.c.o.a:
// a() the default client, a(topic) subscribe (does nothing here), a(message) upstream send. What was
// sent is kept in the static list, for a run to see.
package d.e.c.o;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a {

    public static final List<RemoteMessage> sent = new CopyOnWriteArrayList<>();

    private static a instance;

    a(FirebaseInstanceId instanceId) {
    }

    public static synchronized a a() {
        if (instance == null) {
            instance = new a(FirebaseInstanceId.getInstance());
        }
        return instance;
    }

    public void a(String topic) {
    }

    public void a(RemoteMessage message) {
        sent.add(message);
    }
}
