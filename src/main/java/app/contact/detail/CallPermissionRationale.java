/*
 * Stateless action value with one shared instance; every CallPermissionRationale compares equal to
 * every other and hashes to the same constant, so any copy matches the singleton.
 */
package app.contact.detail;

public final class CallPermissionRationale implements ContactDetailAction {
    public static final CallPermissionRationale instance = new CallPermissionRationale();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallPermissionRationale)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return 777127594;
    }

    @Override
    public final String toString() {
        return "CallPermissionRationale";
    }
}
