package app.ble.events

/** A view update of the beacon tab's find-beacon card. */
interface FlagRegistry
