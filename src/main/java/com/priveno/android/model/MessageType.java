/*
 * Three message kinds available to callers: Email, Nudge and Text.
 */
package com.priveno.android.model;

public enum MessageType {
    Email,
    Nudge,
    Text
}
