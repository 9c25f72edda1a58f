package com.priveno.android;

/** The build constants that Android's build would generate; this build has one release flavor. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.priveno.android";
    public static final String FLAVOR = "";
}
