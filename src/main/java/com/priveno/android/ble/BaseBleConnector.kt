/*
 * Manages one BLE link to a beacon and serialises GATT operations through a request queue. connect
 * opens a GATT client whose BleGattCallback feeds link changes back into
 * handleConnectionStateChanged, which records the raw profile state read by getStatus and notifies
 * every feature handler. Writes run in coroutines with bounded retries, and reset answers queued
 * requests with empty results when the link drops. A timestamp taken at the first connection and
 * beaconStatus decide when the beacon-status notification (id 2) is replaced by a disconnected
 * one.
 */
package com.priveno.android.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.ble.ContactListCallback
import com.priveno.android.R
import com.priveno.android.ble.features.BleFeatureListProvider
import com.priveno.android.ble.model.BleRequestQueue
import com.priveno.android.ble.model.BleRequestCallback
import com.priveno.android.extensions.withCoroutine
import commands.StatusRequest
import app.common.CommonUtils
import compat.NotificationManagerHelper
import ble.model.BleOperationCallback
import ble.model.ConnectionState
import ble.model.ConnectionState.Connected as ConnectionStateConnected
import ble.model.ConnectionState.Connecting as ConnectionStateConnecting
import ble.model.ConnectionState.Disconnected as ConnectionStateDisconnected
import ble.model.ConnectionState.Disconnecting
import ble.model.DataOperation
import app.firmware.FirmwareWriteRequest
import kotlinx.coroutines.delay
import notifications.NotificationHelper
import app.broadcast.CharacteristicData
import ble.model.DataOperation as DataPacket
import app.storage.AppPreferences
import timeouts.TimeoutRunnable
import upload.FirmwareChunkTask
import java.util.UUID

@Suppress("MissingPermission")
abstract class BaseBleConnector(
    val context: Context,
    val logger: ContactListCallback,
    val session: AppPreferences,
    val features: BleFeatureListProvider
) {
    val sessionId = UUID.randomUUID()

    /**
     * The system Bluetooth service is cast to BluetoothManager to reach its default adapter.
     */
    internal val bluetoothAdapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    /**
     * Changed only through handleConnectionStateChanged; getStatus maps it to a ConnectionState.
     */
    private var connectionState = BluetoothProfile.STATE_DISCONNECTED

    /**
     * The device of the latest connect call, used by BleGattCallback to decide whether to
     * reconnect.
     */
    internal var device: BluetoothDevice? = null
    internal var gatt: BluetoothGatt? = null
    /**
     * Once true, later Disconnected states carry true, and BleGattCallback resets instead of
     * reconnecting.
     */
    internal var forgotten = false

    internal val timeoutHandler = Handler(Looper.getMainLooper())
    internal val reconnectHandler = Handler(Looper.getMainLooper())
    internal val mBluetoothGattCallback = BleGattCallback(this)
    /**
     * Delay before BleGattCallback reconnects after a drop; set back to 1000 ms on each successful
     * connection.
     */
    internal var retryDelayMs = 1000L

    internal val requestQueue: BleRequestQueue = BleRequestQueue(object : BleRequestCallback {
        override suspend fun handler(request: BleOperationCallback?) = handleRequest(request)

        // An unanswered request is completed with no data, so its caller and the queue move on.
        override suspend fun onTimeout(operation: CharacteristicData) {
            pendingRequest?.takeIf { it.operation == operation }?.run {
                onDataReceived(null); onWriteComplete(); onReadComplete(); onByteReceived(null)
            }
        }
    })
    /**
     * The operation awaiting a GATT reply; BleGattCallback delivers results to it and clears it.
     */
    internal var pendingRequest: BleOperationCallback? = null

    /**
     * Holds the time of the first connection; reset shows the disconnected notification only when
     * more than 10 s have passed since then.
     */
    internal var firstFailureTime: Long = 0L
    internal var beaconStatus: ConnectionState? = null

    /**
     * Fans incoming data out to every feature handler, passing only the characteristic UUID with
     * the bytes.
     */
    fun notifyCharacteristicData(data: ByteArray, operation: CharacteristicData) {
        val uuid = operation.characteristicUuid
        for (handler in features.handlers) {
            handler.onDataReceived(data, uuid)
        }
    }

    private fun notifyStateChanged(state: ConnectionState) {
        for (handler in features.handlers) {
            handler.onBeaconConnectionStateChanged(state)
        }
    }

    /**
     * Called by BleGattCallback after each characteristic read with the raw status and value,
     * whether or not a pending request matched.
     */
    abstract fun onReadComplete(
        characteristic: BluetoothGattCharacteristic?,
        status: Int,
        value: ByteArray?
    )

    fun connect(device: BluetoothDevice?, autoConnect: Boolean = true) {
        logger.invoke("Connecting to beacon")

        // An existing link or pending attempt is closed first so the old client is not left open
        // when replaced.
        if (connectionState == BluetoothProfile.STATE_CONNECTED ||
            connectionState == BluetoothProfile.STATE_CONNECTING
        ) {
            disconnect()
        }

        // With autoConnect false the state is set to Connecting at once; otherwise a
        // TimeoutRunnable is posted for 10 s, replacing any earlier one. BleGattCallback clears it
        // on any link change.
        if (!autoConnect) {
            handleConnectionStateChanged(BluetoothProfile.STATE_CONNECTING)
        } else {
            timeoutHandler.removeCallbacksAndMessages(null)
            timeoutHandler.postDelayed(TimeoutRunnable(this, 0), 10000L)
        }

        this.device = device

        try {
            // connectGatt is always called with autoConnect false and the LE transport; a thrown
            // exception leaves gatt unchanged and is only printed.
            gatt = device?.connectGatt(context, false, mBluetoothGattCallback, BluetoothDevice.TRANSPORT_LE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun disconnect() {
        val address = device?.address
        // Removes the beacon-status notification that reset and BleGattCallback post under id 2.
        NotificationManagerHelper(context).notificationManager.cancel(null, 2)
        logger.invoke("Disconnecting from beacon")
        gatt?.disconnect()
        gatt?.close()
        // With gatt null, later writes find no characteristic and complete at once without
        // writing.
        gatt = null
    }

    suspend fun forgetAndDisconnect() {
        session.setSavedBeacon(null)
        session.setBeaconPassword(null)

        // The status request goes through the status handler's connector queue, which may be null
        // and so skipped. The 500 ms pause gives it time before the link is torn down.
        features.statusHandler.connector?.requestQueue?.enqueue(StatusRequest)
        delay(500L)

        // Set before the state change so handlers receive Disconnected(true).
        forgotten = true
        handleConnectionStateChanged(BluetoothProfile.STATE_DISCONNECTED)
        disconnect()
    }

    fun getStatus(): ConnectionState {
        return when (connectionState) {
            BluetoothProfile.STATE_CONNECTING -> ConnectionStateConnecting
            BluetoothProfile.STATE_CONNECTED -> ConnectionStateConnected
            BluetoothProfile.STATE_DISCONNECTING -> Disconnecting
            else -> ConnectionStateDisconnected(forgotten)
        }
    }

    fun handleConnectionStateChanged(state: Int) {
        // Stored before notifying, so handlers calling getStatus already see the new state.
        connectionState = state
        when (state) {
            BluetoothProfile.STATE_CONNECTED -> {
                notifyStateChanged(ConnectionStateConnected)
            }
            BluetoothProfile.STATE_CONNECTING -> notifyStateChanged(ConnectionStateConnecting)
            BluetoothProfile.STATE_DISCONNECTING -> notifyStateChanged(Disconnecting)
            BluetoothProfile.STATE_DISCONNECTED -> {
                notifyStateChanged(ConnectionStateDisconnected(forgotten))
                withCoroutine { handleConnectionStateChanged() }
            }
        }
    }

    internal suspend fun handleWriteOperation(
        callback: BleOperationCallback,
        operation: DataOperation,
        retries: Int
    ) {
        // Retries only count failed writes. With retries = 2 and every write failing, three writes
        // are made with 500 ms between them, then onWriteComplete.
        var retryCount = retries
        while (true) {
            val serviceUuid = operation.serviceUuid
            val characteristicUuid = operation.characteristicUuid
            val data = operation.data

            val service = gatt?.getService(serviceUuid)
            val characteristic = service?.getCharacteristic(characteristicUuid)

            // A missing service or characteristic, or a null gatt, completes the callback without
            // writing or retrying.
            if (characteristic == null) {
                callback.onWriteComplete()
                return
            }

            val success = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33+ the call returns a status code, where 0 means success; older APIs set
                // the value on the characteristic and return a boolean.
                gatt?.let { it.writeCharacteristic(characteristic, data, characteristic.writeType) == 0 } ?: false
            } else {
                @Suppress("DEPRECATION")
                run {
                    characteristic.value = data
                    gatt?.writeCharacteristic(characteristic) ?: false
                }
            }

            logger.invoke(">!>WRITE>> ($success) $characteristicUuid / ${
                with(CommonUtils) { data.toHexString() }
            }")

            // Firmware chunks are never retried here. A failed chunk is handed to a
            // FirmwareChunkTask on the main thread, and the callback completes at once.
            if (operation is FirmwareWriteRequest) {
                val firmwareRequest = operation.request
                if (!success && firmwareRequest != null) {
                    val payload = firmwareRequest.payload
                    Handler(Looper.getMainLooper()).post(FirmwareChunkTask(firmwareRequest, payload, 1))
                }
                callback.onWriteComplete()
                return
            }

            if (success || retryCount <= 0) break

            delay(500L)
            retryCount--
        }

        callback.onWriteComplete()
    }

    fun reset() {
        handleConnectionStateChanged(BluetoothProfile.STATE_DISCONNECTED)

        val queue = requestQueue
        // Only a ready queue is drained. Each queued request gets null data and every completion
        // call so its waiter resumes; isReady then stays false until services are discovered
        // again.
        if (queue.isReady) {
            while (queue.pendingRequests.isNotEmpty()) {
                val request = queue.pendingRequests.poll() as BleOperationCallback?
                if (request != null) {
                    request.onDataReceived(null)
                    request.onWriteComplete()
                    request.onReadComplete()
                    request.onByteReceived(null)
                }
            }
            queue.isReady = false
        }

        // Example: first connection at t = 0 and reset at t = 12 000 ms gives 12 000 > 10 000, so
        // the disconnected notification is shown once unless beaconStatus is already Disconnected.
        if (firstFailureTime != 0L &&
            System.currentTimeMillis() - firstFailureTime > 10000L &&
            beaconStatus !is ConnectionStateDisconnected
        ) {
            beaconStatus = ConnectionStateDisconnected(forgotten)
            NotificationHelper.createNotificationChannel(context)

            NotificationHelper.showNotification(
                NotificationHelper.buildNotification(
                    context, "BeaconStatusNotification2",
                    R.string.channel_name_beacon_status,
                    R.string.beacon_status_disconnected
                ), context, notificationId = 2
            )
        }
    }

    fun writeDataWithoutAnswer(packet: DataPacket) {
        // Returns before the write happens; the work runs in a coroutine.
        withCoroutine { writeDataWithoutAnswerResumed(packet) }
    }
}
