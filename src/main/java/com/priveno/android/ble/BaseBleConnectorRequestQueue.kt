/*
 * Turns one BLE request into the matching Android GATT call, chosen by operation type:
 * characteristic read, notification subscription, data write or RSSI read. The request is kept in
 * pendingRequest so a later GATT callback can complete it. When a call cannot start, the request
 * is completed at once with a null or empty result, so nothing waits on it.
 */
package com.priveno.android.ble

import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothStatusCodes
import android.os.Build
import ble.model.BleOperationCallback
import ble.model.CharacteristicOperation
import ble.model.DataOperation
import ble.model.DescriptorOperation
import rssi.RssiOperation

internal suspend fun BaseBleConnector.handleRequest(request: BleOperationCallback?) {
    // Assigned before the null check, so a null request clears pendingRequest.
    pendingRequest = request
    request ?: return
    val operationCallback = request.operation
    when (operationCallback) {
        is CharacteristicOperation -> {
            // A missing gatt, service or characteristic takes the elvis branch, so the read ends
            // with null data instead of being attempted.
            val characteristic = gatt
                ?.getService(operationCallback.service)
                ?.getCharacteristic(operationCallback.characteristic)
                ?: return request.onDataReceived(null)
            logger.invoke(">!>READ>> ${operationCallback.characteristic}")
            // False means the read did not start, and `!= true` also counts a null gatt as a
            // failure.
            if (gatt?.readCharacteristic(characteristic) != true) {
                return request.onDataReceived(null)
            }
        }

        is DescriptorOperation -> {
            val characteristic = gatt
                ?.getService(operationCallback.service)
                ?.getCharacteristic(operationCallback.characteristic)
                ?: return request.onReadComplete()

            logger.invoke(">!>OBSERVE>> ${operationCallback.characteristic}")
            // Notifications are switched on locally before the descriptor write, and every failure
            // ends the request through onReadComplete.
            if (gatt?.setCharacteristicNotification(characteristic, true) != true) {
                return request.onReadComplete()
            }
            val descriptor = characteristic.getDescriptor(operationCallback.descriptor)
                ?: return request.onReadComplete()
            // On Android 13 and later the value goes into writeDescriptor, which returns a status
            // code; older versions set the descriptor's value and get back a Boolean.
            val started = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                gatt?.let {
                    it.writeDescriptor(
                        descriptor,
                        BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                    ) == BluetoothStatusCodes.SUCCESS
                }
            } else {
                @Suppress("DEPRECATION")
                run {
                    descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    gatt?.writeDescriptor(descriptor)
                }
            }
            // A write that started completes in the descriptor-write callback, so the next
            // operation waits for it; one that never started completes here.
            if (started != true) request.onReadComplete()
        }

        is DataOperation -> {
            handleWriteOperation(request, operationCallback, 2)
        }

        is RssiOperation -> {
            logger.invoke(">!>RRSI>>Read")
            // A null byte result tells the caller the RSSI read never started.
            if (gatt?.readRemoteRssi() != true) {
                request.onByteReceived(null)
            }
        }
    }
}
