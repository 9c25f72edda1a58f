/*
 * Six authorization flows, from login and registration to disabling the alarm.
 */
package com.priveno.android.model.authorization;

public enum AuthorizationFlow {
    Login,
    Register,
    ChangePassword,
    Logout,
    DeleteAccount,
    DisableAlarm,
}
