/*
 * Three login states: Unknown, Authorized and Unauthorized, with no further data.
 */
package com.priveno.android.model.authorization;

public enum LogInState {
    Unknown,
    Authorized,
    Unauthorized
}
