package app.ble.gatt

import ble.model.DataOperation

/** Turns the beacon's call-centre function on (0B 01) once a number is stored. */
object EmergencyContactConfirmDescriptor : DataOperation(
    GattUuids.callCenterServiceUuid,
    GattUuids.callCenterCharacteristicUuid,
    GattUuids.callCenterEnableValue,
    true,
)
