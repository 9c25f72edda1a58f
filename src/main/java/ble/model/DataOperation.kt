/*
 * Abstract operation that carries a byte array and forwards the caller's requiresGatt flag to
 * CharacteristicData.
 */
package ble.model

import app.broadcast.CharacteristicData
import java.util.UUID

public abstract class DataOperation(
  service: UUID,
  characteristic: UUID,
  public val `data`: ByteArray,
  requiresGatt: Boolean,
) : CharacteristicData(service, characteristic, requiresGatt)
