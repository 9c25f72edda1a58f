// Stand-in for Firebase App Check: keeps the installed provider factory; the stand-in services check nothing.
package com.google.firebase.appcheck;

public class FirebaseAppCheck {
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();
    private AppCheckProviderFactory factory;

    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        this.factory = factory;
    }

    public AppCheckProviderFactory getInstalledFactory() {
        return factory;
    }
}
