package ble.model

import app.broadcast.CharacteristicData
import ble.operations.ByteOperation
import com.priveno.android.ble.model.BleRequestQueue
import kotlinx.coroutines.CancellableContinuation

/**
 * Ties one pending BLE operation to the coroutine waiting for it. Each callback completes the wait
 * only when the operation is of its own kind.
 */
class BleOperationCallback(
    @JvmField val operation: CharacteristicData,
    val continuation: CancellableContinuation<Any?>,
    val device: BleRequestQueue,
) {
    @JvmField var attempts: Int = 0

    // Each callback only completes the request when it matches the pending operation's kind.
    fun onDataReceived(data: ByteArray?) {
        if (operation is CharacteristicOperation) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(data))
            }
            // This runs even when continuation.isActive is false, so the queue still moves on after a
            // finished operation.
            device.enqueue(null)
        }
    }

    fun onWriteComplete() {
        if (operation is DataOperation) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(null))
            }
            device.enqueue(null)
        }
    }

    fun onReadComplete() {
        if (operation is DescriptorOperation) {
            if (continuation.isActive) {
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
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(integer?.let { byteArrayOf(it.toByte()) }))
            }
            device.enqueue(null)
        }
    }
}
