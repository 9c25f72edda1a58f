package app.ble.events

/**
 * The pairing card state of the beacon tab: the steps of a pairing below, or Paired with its
 * silent-mode card flags.
 */
interface PairedState

object PairedStateUnpaired : PairedState

object PairedStateInitial : PairedState

object PairedStateScanning : PairedState

object PairedStateConnecting : PairedState

object PairedStateReady : PairedState

object PairedStateFailed : PairedState
