/*
 * Outcomes of starting the tracker: Ok or one of four failure reasons.
 */
package com.priveno.android.model;

public enum TrackerStartResult {
    MissingCallPermission,
    MissingPermissions,
    LocationServicesTurnedOff,
    NoContact,
    Ok,
}
