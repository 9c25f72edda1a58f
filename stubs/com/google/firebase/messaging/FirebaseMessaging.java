// Stand-in for Firebase Cloud Messaging: one push token per process; no messages arrive unless a run hands one to the service.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        if (token == null) token = "stub-fcm-token-" + UUID.randomUUID();
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> deleteToken() {
        token = null;
        return Tasks.forResult(null);
    }
}
