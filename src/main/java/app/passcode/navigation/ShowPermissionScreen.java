/*
 * Stateless pass code event held as a shared instance; every ShowPermissionScreen compares equal
 * and has one fixed hash.
 */
package app.passcode.navigation;

public final class ShowPermissionScreen implements PassCodeEvent {

    public static final ShowPermissionScreen instance = new ShowPermissionScreen();

    public ShowPermissionScreen() {
    }

    @Override
    public boolean equals(Object other) {
        return (this == other) || (other instanceof ShowPermissionScreen);
    }

    @Override
    public int hashCode() {
        return -1434051940;
    }

    @Override
    public String toString() {
        return "ShowPermissionScreen";
    }
}
