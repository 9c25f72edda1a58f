/*
 * Abstract base for characteristic operations, passing true as CharacteristicData's third
 * argument.
 */
package ble.model

import app.broadcast.CharacteristicData
import java.util.UUID

public abstract class CharacteristicOperation(
  service: UUID,
  characteristic: UUID,
) : CharacteristicData(service, characteristic, true)
