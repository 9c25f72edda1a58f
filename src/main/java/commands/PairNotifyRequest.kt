package commands

import ble.model.DescriptorOperation

/**
 * Enables the command channel's notifications again. The channel needs a bonded link, so the
 * write makes the system pair with the beacon when it is not yet paired.
 */
object PairNotifyRequest : DescriptorOperation(SERVICE_COMMAND, CHARACTERISTIC_COMMAND, DESCRIPTOR_COMMAND)
