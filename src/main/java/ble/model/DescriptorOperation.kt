/*
 * Abstract operation on one characteristic descriptor, passing true as CharacteristicData's third
 * argument. The final equals and hashCode use only service, characteristic and descriptor, so two
 * different subclasses naming the same three UUIDs compare equal.
 */
package ble.model

import app.broadcast.CharacteristicData
import java.util.UUID

public abstract class DescriptorOperation(
  service: UUID,
  characteristic: UUID,
  public val descriptor: UUID,
) : CharacteristicData(service, characteristic, true) {
  public final override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DescriptorOperation) return false
    if (!(this.service == other.service)) return false
    if (!(this.characteristic == other.characteristic)) return false
    if (!(this.descriptor == other.descriptor)) return false
    return true
  }

  public final override fun hashCode(): Int {
    var result: Int = this.service.hashCode()
    result = 31 * result + this.characteristic.hashCode()
    result = 31 * result + this.descriptor.hashCode()
    return result
  }
}
