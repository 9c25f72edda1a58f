package app.ble.gatt

import ble.model.DataOperation

/** Turns the beacon's call-centre function off (0B 00) when no number is stored. */
object EmergencyContactClearDescriptor : DataOperation(
    GattUuids.callCenterServiceUuid,
    GattUuids.callCenterCharacteristicUuid,
    GattUuids.callCenterDisableValue,
    true,
)
