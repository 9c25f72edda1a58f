// Stand-in for Firebase Auth (a sign-in service): accepts only the phone codes that PhoneAuthProvider handed out and the custom tokens the REST replacement registered.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    /** Custom token -> uid, filled by the REST replacement when it issues a token. */
    private static final Map<String, String> customTokens = new ConcurrentHashMap<>();
    /** ID token -> uid, for the REST replacement to check a Bearer header. */
    static final Map<String, String> idTokens = new ConcurrentHashMap<>();

    private final FirebaseAuthSettings settings = new FirebaseAuthSettings();
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public static void registerCustomToken(String token, String uid) {
        customTokens.put(token, uid);
    }

    public static String uidForIdToken(String idToken) {
        return idToken == null ? null : idTokens.get(idToken);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public FirebaseAuthSettings getFirebaseAuthSettings() {
        return settings;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phone = (PhoneAuthCredential) credential;
            String number = PhoneAuthProvider.phoneFor(phone.verificationId, phone.getSmsCode());
            if (number != null) return signIn(new FirebaseUser(number, number));
        }
        return Tasks.forException(new FirebaseException("The sms verification code used to create the phone auth credential is invalid."));
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        String uid = token == null ? null : customTokens.get(token);
        if (uid == null) return Tasks.forException(new FirebaseException("The custom token format is incorrect."));
        return signIn(new FirebaseUser(uid, null));
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        currentUser = null;
    }
}
