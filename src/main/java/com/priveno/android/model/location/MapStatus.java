/*
 * Four map display statuses: footsteps, emergency, past emergency and unknown.
 */
package com.priveno.android.model.location;

public enum MapStatus {
    FOOTSTEPS,
    EMERGENCY,
    PAST_EMERGENCY,
    UNKNOWN,
}
