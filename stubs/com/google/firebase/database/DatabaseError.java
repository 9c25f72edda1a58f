// Stand-in for Firebase Realtime Database's DatabaseError.
package com.google.firebase.database;

/**
 * Defines only the PERMISSION_DENIED code of Firebase's set of error codes.
 */
public class DatabaseError {
    public static final int PERMISSION_DENIED = -3;
    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
