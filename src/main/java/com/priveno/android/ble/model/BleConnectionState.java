/*
 * Lists the four states of a Bluetooth LE connection, each carrying a string holding its fully
 * qualified constant name.
 */
package com.priveno.android.ble.model;

public enum BleConnectionState {
    Connected("com.priveno.android.ble.model.BleConnectionState.Connected"),
    Connecting("com.priveno.android.ble.model.BleConnectionState.Connecting"),
    Disconnecting("com.priveno.android.ble.model.BleConnectionState.Disconnecting"),
    Disconnected("com.priveno.android.ble.model.BleConnectionState.Disconnected"),;

    /**
     * A literal passed in per constant, not built from the class, so a rename or move needs a
     * matching edit here.
     */
    public final String qualifiedName;

    BleConnectionState(String qualifiedName) {
        this.qualifiedName = qualifiedName;
    }
}
