// Stand-in for Firebase Auth's FirebaseAuthSettings.
package com.google.firebase.auth;

/**
 * Only stores the flag, unlike Firebase, where setting it skips app verification.
 */
public class FirebaseAuthSettings {
    boolean appVerificationDisabledForTesting;

    public void setAppVerificationDisabledForTesting(boolean disabled) {
        appVerificationDisabledForTesting = disabled;
    }
}
