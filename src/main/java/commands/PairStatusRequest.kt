package commands

import ble.model.CharacteristicOperation

/** Reads the command channel; the answer reaches the handlers like a notification. */
object PairStatusRequest : CharacteristicOperation(SERVICE_COMMAND, CHARACTERISTIC_COMMAND)
