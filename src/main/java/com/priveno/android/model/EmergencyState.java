/*
 * Three emergency states: none, one raised by the app, one by the beacon.
 */
package com.priveno.android.model;

public enum EmergencyState {
    NotInEmergency,
    AppInEmergency,
    BeaconInEmergency,
}
