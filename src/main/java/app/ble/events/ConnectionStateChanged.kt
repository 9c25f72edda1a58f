package app.ble.events

import ble.model.ConnectionState2

/**
 * Carries the new ConnectionState2; events with the same state compare equal.
 */
data class ConnectionStateChanged(val newState: ConnectionState2) : BlePermissionState
