/*
 * Forwards app background changes to a database connection object. It calls d with the tag
 * app_in_background when the app goes to the background, and i with the same tag when it returns.
 */
package firebase;

import com.google.firebase.database.connection.f_2;

import lifecycle.BackgroundStateListener;

public final class AppBackgroundListener implements BackgroundStateListener {
    public final f_2 connection;
    public AppBackgroundListener(f_2 connection) {
        super();
        this.connection = connection;
    }
    public final void onBackgroundStateChanged(boolean inBackground) {
        if (inBackground) {
            this.connection.d("app_in_background");
        } else {
            this.connection.i("app_in_background");
        }
    }
}
