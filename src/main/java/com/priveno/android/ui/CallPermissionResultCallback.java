/*
 * Handles the boolean result of a phone-call permission request for MainActivity: request type 0
 * is the emergency call and any other value is the footsteps pro call. A grant starts the matching
 * follow-up coroutine, and a denial passes the matching settings message and an AppSettingsAction
 * to k0.
 */
package com.priveno.android.ui;

import app.image.LazyInitializer;
import app.ui.callbacks.AppSettingsAction;
import activityresult.ResultCallback;

import com.priveno.android.extensions.CoroutineExtensionsKt;

public final class CallPermissionResultCallback implements ResultCallback {

    public final int requestType;
    public final MainActivity activity;

    public CallPermissionResultCallback(MainActivity activity, int requestType) {
        this.requestType = requestType;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        int i = this.requestType;
        MainActivity mainActivity = this.activity;
        // The result must be a non-null Boolean; anything else throws here before either branch
        // runs.
        boolean booleanValue = ((Boolean) result).booleanValue();
        switch (i) {
            case 0:
                boolean emergencyVisible = MainActivity.isVisible;
                if (!booleanValue) {
                    com.bumptech.glide.d_2.k0(mainActivity, "To activate emergency call go to settings and allow phone call permission.", new AppSettingsAction(mainActivity, 0), new LazyInitializer(9));
                } else {
                    CoroutineExtensionsKt.withCoroutine(new MainActivity$requestCallPermissionForEmergencyLauncher$1$3(mainActivity, null));
                }
                break;
            default:
                boolean footstepsVisible = MainActivity.isVisible;
                if (!booleanValue) {
                    // This branch passes 1 to AppSettingsAction for every request type other than
                    // 0, whatever the exact requestType value is.
                    com.bumptech.glide.d_2.k0(mainActivity, "To activate footsteps pro call go to settings and allow phone call permission.", new AppSettingsAction(mainActivity, 1), new LazyInitializer(9));
                } else {
                    CoroutineExtensionsKt.withCoroutine(new MainActivity$requestCallPermissionForFootstepsLauncher$1$3(mainActivity, null));
                }
                break;
        }
    }
}
