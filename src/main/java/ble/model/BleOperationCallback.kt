package ble.model

import app.broadcast.CharacteristicData
import ble.operations.ByteOperation
import com.priveno.android.ble.model.BleRequestQueue

/**
 * Ties one pending BLE operation to the coroutine waiting for it. Each callback completes the wait
 * only when the operation is of its own kind.
 */
class BleOperationCallback(
    val operation: CharacteristicData,
    val continuation: ce.k_2<Any?>,
    val device: BleRequestQueue,
) {
    var attempts: Int = 0

    // Each callback only completes the request when it matches the pending operation's kind.
    fun onDataReceived(data: ByteArray?) {
        if (operation is CharacteristicOperation) {
            if (continuation.w()) {
                continuation.resumeWith(Result.success(data))
            }
            // This runs even when continuation.w() is false, so the queue still moves on after a
            // finished operation.
            device.enqueue(null)
        }
    }

    fun onWriteComplete() {
        if (operation is DataOperation) {
            if (continuation.w()) {
                continuation.resumeWith(Result.success(null))
            }
            device.enqueue(null)
        }
    }

    fun onReadComplete() {
        if (operation is DescriptorOperation) {
            if (continuation.w()) {
                continuation.resumeWith(Result.success(null))
            }
            device.enqueue(null)
        }
    }

    /**
     * A null integer resumes with null. A non-null one keeps only its low 8 bits, so 300 becomes
     * byteArrayOf(44).
     */
    fun onByteReceived(integer: Int?) {
        if (operation is ByteOperation) {
            if (continuation.w()) {
                continuation.resumeWith(Result.success(integer?.let { byteArrayOf(it.toByte()) }))
            }
            device.enqueue(null)
        }
    }
}
