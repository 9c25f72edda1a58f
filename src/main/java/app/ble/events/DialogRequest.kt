package app.ble.events

/** A dialog the beacon tab is asked to show. */
interface DialogRequest
