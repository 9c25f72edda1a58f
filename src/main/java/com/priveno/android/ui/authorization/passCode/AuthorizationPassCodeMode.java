/*
 * Pass-code screen modes: create a code, re-enter it, or check the old password.
 */
package com.priveno.android.ui.authorization.passCode;

public enum AuthorizationPassCodeMode {
    Create,
    Reenter,
    CheckOldPassword,
}
