/*
 * Charging states, each tied to a byte code: Charging 3, Charged 2, NotCharging 1.
 */
package com.priveno.android.ble.model;

public enum ChargeState {
    Charging((byte) 3),
    Charged((byte) 2),
    NotCharging((byte) 1),;
    public final byte code;

    ChargeState(byte code) {
        this.code = code;
    }
}
