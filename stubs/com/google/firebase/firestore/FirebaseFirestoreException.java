// Stand-in for Cloud Firestore's FirebaseFirestoreException.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

/**
 * Carries a status code drawn from only a subset of Firebase's codes.
 */
public class FirebaseFirestoreException extends FirebaseException {
    public enum Code { OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, NOT_FOUND, ALREADY_EXISTS, PERMISSION_DENIED, UNAVAILABLE }

    private final Code code;

    public FirebaseFirestoreException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public FirebaseFirestoreException(String message, Code code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
