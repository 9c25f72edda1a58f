/*
 * Receives Android GATT events for one BaseBleConnector and turns them into connector state,
 * feature-handler data and request results. Link changes cancel pending timeouts, update the
 * status notification, and after a drop either reset the forgotten connector or close the client
 * and schedule a reconnect. Read, RSSI and descriptor results complete the connector's
 * pendingRequest when its operation type matches. Notifications go to every feature handler.
 * Service discovery opens the request queue, which connector.reset closes again.
 */
package com.priveno.android.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.os.Handler
import android.os.Looper
import com.priveno.android.R
import com.priveno.android.extensions.withCoroutine
import app.common.CommonUtils
import ble.model.CharacteristicOperation
import ble.model.ConnectionState
import ble.model.DescriptorOperation
import notifications.NotificationHelper
import app.broadcast.CharacteristicData
import rssi.RssiOperation
import timeouts.TimeoutRunnable
import java.util.UUID

class BleGattCallback(private val connector: BaseBleConnector) : BluetoothGattCallback() {
    @SuppressLint("MissingPermission")
    override fun onConnectionStateChange(
        gatt: BluetoothGatt?, status: Int, newState: Int
    ) {
        connector.logger.invoke("Beacon connection state changed: $newState")

        // Every event replaces the connector's client with the one reporting it, so the close
        // below acts on this client.
        connector.gatt = gatt

        val handler = connector.reconnectHandler
        // Any progress past Disconnected cancels a pending reconnect timeout; the connect timeout
        // on timeoutHandler is cleared for every state.
        if (newState != BluetoothProfile.STATE_DISCONNECTED) {
            handler.removeCallbacksAndMessages(null)
        }

        connector.timeoutHandler.removeCallbacksAndMessages(null)

        when (newState) {
            BluetoothProfile.STATE_CONNECTED -> {
                // Discovery completes in onServicesDiscovered, which opens the request queue.
                connector.gatt?.discoverServices()

                connector.retryDelayMs = 1000L

                val context = connector.context
                // beaconStatus prevents reposting the notification on repeated Connected events.
                if (connector.beaconStatus != ConnectionState.Connected) {
                    connector.beaconStatus = ConnectionState.Connected
                    NotificationHelper.createNotificationChannel(context)
                    NotificationHelper.showNotification(
                        NotificationHelper.buildNotification(
                            context, "BeaconStatusNotification2",
                            R.string.channel_name_beacon_status,
                            R.string.channel_desc_beacon_status
                        ), context, notificationId = 2
                    )
                }

                // Set only when zero, so it keeps the time of the first connection.
                if (connector.firstFailureTime == 0L) {
                    connector.firstFailureTime = System.currentTimeMillis()
                }
            }

            BluetoothProfile.STATE_CONNECTING -> {
                connector.handleConnectionStateChanged(BluetoothProfile.STATE_CONNECTING)
            }

            BluetoothProfile.STATE_DISCONNECTING -> {
                connector.handleConnectionStateChanged(BluetoothProfile.STATE_DISCONNECTING)
            }

            BluetoothProfile.STATE_DISCONNECTED -> {
                // A forgotten connector drains its queue at once; otherwise a TimeoutRunnable is
                // posted on reconnectHandler for 10 s, and any later non-disconnected state
                // cancels it.
                if (connector.forgotten) {
                    connector.reset()
                } else {
                    handler.postDelayed(
                        TimeoutRunnable(
                            connector, 1
                        ), 10000L
                    )
                }

                val gattClient = connector.gatt
                if (gattClient != null) {
                    gattClient.disconnect()
                    gattClient.close()

                    when (status) {
                        // For these statuses the hidden refresh method is invoked by reflection
                        // before the client is released.
                        8, 22, 133 -> {
                            try {
                                val method = gattClient.javaClass.getMethod("refresh")
                                method.invoke(gattClient)
                            } catch (e: Exception) {
                                // refresh is a hidden API; failures are ignored
                            }
                        }
                    }
                    connector.gatt = null
                }

                val device = connector.device
                // Reconnects only the device last passed to connect, after retryDelayMs; connect
                // with its default autoConnect posts a new 10 s timeout.
                if (device != null && !connector.forgotten && gatt?.device?.address == device.address) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        { connector.connect(device) },
                        connector.retryDelayMs
                    )
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onCharacteristicChanged(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?
    ) {
        characteristic?.let {
            it.value?.let { data ->
                connector.notifyCharacteristicData(
                    data, CharacteristicData(
                        UUID.randomUUID(), it.uuid, true
                    )
                )
                connector.logger.invoke(
                    ">!>CHARACTERISTIC CHANGED<!< ${it.uuid} / ${
                        with(CommonUtils) { data.toHexString() }
                    }"
                )
            }
        }
    }

    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        status: Int
    ) {
        // A failed read delivers null, and pendingRequest is cleared after every read, matching or
        // not.
        val operation = connector.pendingRequest?.operation
        if (operation is CharacteristicOperation && operation.characteristicUuid == characteristic.uuid) {
            connector.pendingRequest?.onDataReceived(if (status == BluetoothGatt.GATT_SUCCESS) value else null)
        }
        connector.pendingRequest = null
        connector.onReadComplete(characteristic, status, value)
        connector.logger.invoke(
            ">!>CHARACTERISTIC READ<!< ${characteristic.uuid} / ${
                with(CommonUtils) { value.toHexString() }
            }"
        )
    }

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray
    ) {
        connector.notifyCharacteristicData(
            value, CharacteristicData(
                UUID.randomUUID(), characteristic.uuid, true
            )
        )
        connector.logger.invoke(
            ">!>CHARACTERISTIC CHANGED<!< ${characteristic.uuid} / ${with(CommonUtils) { value.toHexString() }}")
    }

    @Suppress("DEPRECATION")
    override fun onCharacteristicRead(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {
        val operation = connector.pendingRequest?.operation
        if (operation is CharacteristicOperation && operation.characteristicUuid == characteristic?.uuid) {
            connector.pendingRequest?.onDataReceived(if (status == BluetoothGatt.GATT_SUCCESS) characteristic?.value else null)
        }
        connector.pendingRequest = null
        connector.onReadComplete(characteristic, status, characteristic?.value)
        connector.logger.invoke(">!>CHARACTERISTIC READ<!< ${characteristic?.uuid} / ${
            characteristic?.value?.let {
                with(CommonUtils) { it.toHexString() }
            }
        }")
    }

    override fun onReadRemoteRssi(gatt: BluetoothGatt?, rssi: Int, status: Int) {
        val operation = connector.pendingRequest?.operation
        // The int RSSI is truncated to one byte for handlers; for example, -60 stays -60. It is
        // sent whether or not a request was pending or the read succeeded.
        if (operation is RssiOperation) {
            connector.pendingRequest?.onByteReceived(if (status == BluetoothGatt.GATT_SUCCESS) rssi else null)
            connector.pendingRequest = null
        }

        connector.logger.invoke(">!>RSSI Received<!< $rssi")
        connector.notifyCharacteristicData(byteArrayOf(rssi.toByte()), RssiOperation)
    }

    /** Completes the pending notification subscription once its descriptor write has finished. */
    override fun onDescriptorWrite(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
        val request = connector.pendingRequest
        // The match uses the UUID of the characteristic that owns the descriptor. The write status
        // is not checked.
        if (request?.operation is DescriptorOperation && request.operation.characteristicUuid == descriptor?.characteristic?.uuid) {
            connector.pendingRequest = null
            request.onReadComplete()
        }
    }

    @SuppressLint("MissingPermission")
    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        connector.gatt = gatt

        val requestQueue = connector.requestQueue
        // The queue is opened only once per connection; a null entry is enqueued after it is
        // marked ready.
        if (!requestQueue.isReady) {
            requestQueue.isReady = true
            requestQueue.enqueue(null)
        }

        // Runs whatever the discovery status is.
        withCoroutine { connector.onServicesDiscoveredResumed(this) }
    }
}
