package app.ble.events

import ble.model.ConnectionState
/**
 * Carries the new ConnectionState; events with the same state compare equal.
 */
data class ConnectionStateChanged(val newState: ConnectionState) : BlePermissionState
