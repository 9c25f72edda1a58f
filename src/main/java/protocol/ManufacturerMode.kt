package protocol

/** The mode the beacon reports in the second byte of an emergency event. */
sealed interface ManufacturerMode

/** Mode 1: an SOS press, which starts an emergency. */
object SosManufacturerMode : ManufacturerMode

/** Mode 2. */
object ManufacturerMode2 : ManufacturerMode

/** Mode 3. */
object ManufacturerMode3 : ManufacturerMode

/** Mode 4. */
object ManufacturerMode4 : ManufacturerMode

/** Mode 5: footstep tracking. */
object FootstepManufacturerMode : ManufacturerMode

/** Any other value. */
object DefaultManufacturerMode : ManufacturerMode
