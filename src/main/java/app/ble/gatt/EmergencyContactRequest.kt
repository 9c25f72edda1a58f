package app.ble.gatt

import ble.model.DataOperation

/** Writes the emergency contact's number, as text, to the call-centre characteristic; "" clears it. */
class EmergencyContactRequest(number: String) : DataOperation(
    GattUuids.callCenterServiceUuid,
    GattUuids.callCenterCharacteristicUuid,
    number.toByteArray(Charsets.UTF_8),
    true,
)
