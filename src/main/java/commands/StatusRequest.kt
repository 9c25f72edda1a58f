package commands

import ble.model.CharacteristicOperation

/** Reads the command channel once more before a forgotten beacon is disconnected. */
object StatusRequest : CharacteristicOperation(SERVICE_COMMAND, CHARACTERISTIC_COMMAND)
