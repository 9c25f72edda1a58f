/*
 * Which beacon button is meant: left, right or both together.
 */
package com.priveno.android.model.beacon;

public enum BeaconButton {
    Left,
    Right,
    Both,
}
