package app.ble.events

/** An event the beacon tab handles: permissions granted, BLE and pairing news, button presses. */
interface BlePermissionState
