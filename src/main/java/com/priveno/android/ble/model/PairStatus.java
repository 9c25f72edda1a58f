/*
 * Two-valued Bluetooth pairing status: either not paired or paired.
 */
package com.priveno.android.ble.model;

public enum PairStatus {
    NotPaired,
    Paired,
}
