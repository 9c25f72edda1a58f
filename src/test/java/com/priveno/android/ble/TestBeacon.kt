package com.priveno.android.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.qualcomm.qti.gaiacontrol.services.GAIAGATTBLEService
import java.util.UUID
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Stand-in for the Bluetooth beacon (a device), for the tests and the start command's host: the beacon as
 * the app's scan and GATT calls meet it under Robolectric's Bluetooth shadows. While in range it advertises
 * its name every second to the phone's running LE scans whose filters match, and takes a connection; it
 * answers with its services: the command channel 3C18/2FAC (writes kept in [written], notifications such
 * as its button presses sent by [notify]), the battery level 180F/2A19, the model number and firmware
 * version 180A/2A24 and 2A26, its serial number 180A/2A25, its signal strength, and the GAIA service of the
 * firmware update, which acknowledges each command written to it on its response characteristic. Each of the
 * app's links (its BleService's, the update's GAIA service's) gets what the beacon sends. The app's pairing bonds
 * it with the phone. [inRange] false takes it out of range: the links drop and it neither advertises nor answers
 * until it is back.
 */
class TestBeacon(
    val address: String, name: String = "SB App", battery: Int = 57, model: String = "2.0", firmware: String = "1.0.215", serial: String = "SB-000001", rssi: Int = -60,
) {
    val device: BluetoothDevice = adapter().getRemoteDevice(address)
    private val writes = mutableListOf<ByteArray>()
    /** What the app wrote to the command channel, in order. */
    val written: List<ByteArray> get() = synchronized(writes) { writes.toList() }
    /** How many commands the app wrote to the GAIA service. */
    var gaiaCommands = 0
        private set
    /** Every link the app opened, in order, with the app's callback for it. */
    private val links = mutableMapOf<BluetoothGatt, BluetoothGattCallback>()
    /** The app's latest link. */
    val gatt: BluetoothGatt? get() = links.keys.lastOrNull()
    private val main = Handler(Looper.getMainLooper())
    private val advertisement = ScanRecord.parseFromBytes(byteArrayOf((name.length + 1).toByte(), 0x09) + name.toByteArray())
    private val advertise = object : Runnable {
        override fun run() {
            val result = ScanResult(device, advertisement, rssi, SystemClock.elapsedRealtimeNanos())
            shadowOf(adapter().bluetoothLeScanner).activeScans
                .filter { scan -> scan.scanFilters().isNullOrEmpty() || scan.scanFilters().any { it.matches(result) } }
                .forEach { it.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
            main.postDelayed(this, 1000L)
        }
    }

    /** In range the beacon advertises and takes connections; out of range its link drops. */
    var inRange = false
        set(value) {
            field = value
            main.removeCallbacks(advertise)
            if (value) advertise.run()
            links.keys.map { shadowOf(it) }.forEach { link ->
                // Back in range, it takes the connections that the app still waits for.
                if (value && !link.isClosed && !link.isConnected) link.notifyConnection(address)
                if (!value && link.isConnected) link.notifyDisconnection(address)
            }
        }

    private val command = object : BluetoothGattCharacteristic(uuid(0x2FAC), PROPERTY_READ or PROPERTY_WRITE or PROPERTY_NOTIFY, 0) {
        override fun setValue(value: ByteArray?): Boolean {
            value?.let { synchronized(writes) { writes += it } }
            return super.setValue(value)
        }
    }
    private val gaiaCommand = BluetoothGattCharacteristic(GAIAGATTBLEService.CHARACTERISTIC_GAIA_COMMAND, PROPERTY_WRITE, 0)
    private val gaiaResponse = BluetoothGattCharacteristic(GAIAGATTBLEService.CHARACTERISTIC_GAIA_RESPONSE, PROPERTY_NOTIFY, 0)
    private val services = listOf(
        service(GAIAGATTBLEService.SERVICE_GAIA, gaiaCommand, gaiaResponse),
        service(uuid(0x3C18), command),
        service(uuid(0x180F), characteristic(0x2A19, byteArrayOf(battery.toByte()))),
        service(uuid(0x180A), characteristic(0x2A24, model.toByteArray()), characteristic(0x2A26, firmware.toByteArray()),
            characteristic(0x2A25, serial.toByteArray())),
    )

    init {
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            val app = shadowOf(gatt).gattCallback
            links[gatt] = app
            shadowOf(gatt).setRssi(rssi)
            shadowOf(gatt).setGattCallback(Delivery(app))
            services.forEach { service ->
                shadowOf(gatt).addDiscoverableService(service)
                service.characteristics.forEach { shadowOf(gatt).allowCharacteristicNotification(it) }
            }
            // The beacon takes the connection once the app's connect call has returned.
            main.post { if (inRange) shadowOf(gatt).notifyConnection(address) }
        }
        inRange = true
    }

    /** The beacon notifies [bytes] on its command channel, as its button does. */
    fun notify(vararg bytes: Int) {
        val value = ByteArray(bytes.size) { bytes[it].toByte() }
        links.filterKeys { !shadowOf(it).isClosed }.forEach { (gatt, app) -> app.onCharacteristicChanged(gatt, command, value) }
    }

    /** The stack hands the app its GATT callbacks later on the main thread, never inside the app's own call. */
    private inner class Delivery(private val app: BluetoothGattCallback) : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            main.post { app.onConnectionStateChange(gatt, status, newState) }
        }
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            main.post { app.onServicesDiscovered(gatt, status) }
        }
        override fun onCharacteristicRead(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
            main.post { app.onCharacteristicRead(gatt, c, value, status) }
        }
        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
            main.post { app.onReadRemoteRssi(gatt, rssi, status) }
        }
        private var commandEnabled = false
        // The app enables the command channel's notifications on connect; enabled again (its pairing, PairNotifyRequest),
        // the channel needs a bonded link, so the phone pairs with the beacon: the system's pairing request, then the bond.
        override fun onDescriptorWrite(gatt: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) {
            main.post { app.onDescriptorWrite(gatt, d, status) }
            if (d.characteristic !== command) return
            if (commandEnabled && device.bondState == BluetoothDevice.BOND_NONE) main.post {
                val phone = RuntimeEnvironment.getApplication()
                phone.sendBroadcast(Intent(BluetoothDevice.ACTION_PAIRING_REQUEST).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
                shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
                phone.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                    .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED))
            }
            commandEnabled = true
        }
        // The GAIA service acknowledges each command: success (status 0), on its response characteristic.
        override fun onCharacteristicWrite(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
            if (c !== gaiaCommand) return
            gaiaCommands++
            val ack = byteArrayOf(0)
            main.post { app.onCharacteristicChanged(gatt, gaiaResponse.apply { value = ack }, ack) }
        }
    }

    companion object {
        fun adapter(): BluetoothAdapter =
            (RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

        /**
         * The phone's side: its Bluetooth [on] or off, and the app's BleService running, which the system
         * hands to MainActivity's bind (Robolectric gives a bind a binder only when it is registered).
         */
        fun phone(on: Boolean) {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(adapter()).setEnabled(on)
            val service = Robolectric.buildService(BleService::class.java).create().get()
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BleService::class.java), service.onBind(null))
            // The firmware update's GATT service, for the update screens' binds.
            val gaia = ComponentName(app, GAIAGATTBLEService::class.java)
            val gaiaService = Robolectric.buildService(GAIAGATTBLEService::class.java).create().get()
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent().setComponent(gaia), gaia, gaiaService.onBind(null))
        }

        private fun uuid(short: Int) = UUID.fromString("%08x-0000-1000-8000-00805f9b34fb".format(short))

        private fun characteristic(short: Int, value: ByteArray) =
            BluetoothGattCharacteristic(uuid(short), PROPERTY_READ or PROPERTY_NOTIFY, 0).apply { setValue(value) }

        private fun service(uuid: UUID, vararg characteristics: BluetoothGattCharacteristic) =
            BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
                characteristics.forEach {
                    it.addDescriptor(BluetoothGattDescriptor(uuid(0x2902), 0))
                    addCharacteristic(it)
                }
            }
    }
}
