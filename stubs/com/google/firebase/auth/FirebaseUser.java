// Stand-in for Firebase Auth's FirebaseUser: hands out ID tokens that FirebaseAuth.uidForIdToken can check.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds a uid and phone number and issues ID tokens as random strings registered with
 * FirebaseAuth, not signed JWTs as in Firebase.
 */
public class FirebaseUser {
    private final String uid;
    private final String phoneNumber;
    private GetTokenResult token;

    FirebaseUser(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        long now = System.currentTimeMillis() / 1000;
        if (forceRefresh || token == null || token.getExpirationTimestamp() <= now) {
            Map<String, Object> claims = new HashMap<>();
            claims.put("sub", uid);
            claims.put("iat", (int) now);
            claims.put("exp", (int) (now + 3600));
            if (phoneNumber != null) claims.put("phone_number", phoneNumber);
            token = new GetTokenResult("stub-id-token." + UUID.randomUUID(), claims);
            FirebaseAuth.idTokens.put(token.getToken(), uid);
        }
        return Tasks.forResult(token);
    }
}
