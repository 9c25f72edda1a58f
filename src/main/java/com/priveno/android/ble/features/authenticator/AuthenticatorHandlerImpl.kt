/*
 * Manages authentication and lock state for a connected beacon. On connect it makes sure a beacon
 * password is stored and writes it to the authenticator characteristic. It then parses the
 * device's lock-result notifications and pushes lock and authentication state into the shared
 * BeaconStateProvider. A cleared or removed lock makes the handler ask the connector to lock the
 * device, and a failed authentication or lock can end the connection. onDisconnected resets the
 * locked flag, and checkBeaconHasCorrectPin compares the two stored passwords while the device is
 * locked.
 */
package com.priveno.android.ble.features.authenticator

import bluetooth.GattAuthenticators
import app.ble.gatt.GattUuids
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.ble.getInstalledBeaconPassword
import com.priveno.android.ble.preferences
import com.priveno.android.ble.savePassword
import com.priveno.android.extensions.withCoroutine
import app.ble.device.BaseFeatureHandler
import hex.toHexString
import bluetooth.BluetoothLogger
import requests.WriteRequest
import app.storage.AppPreferences
import java.nio.charset.Charset
import java.util.UUID

class AuthenticatorHandlerImpl(
    private val settings: AppPreferences,
    private val logger: BluetoothLogger,
    beaconStateProvider: BeaconStateProvider,
) : BaseFeatureHandler(beaconStateProvider) {
    /**
     * Ensures lockDevice is requested at most once per handler instance; nothing resets it, not
     * even onDisconnected, so a later connection through the same instance will not request a lock
     * again.
     */
    private var lockRequested = false

    override val characteristics: List<Any> = listOf(GattAuthenticators.authenticators)

    override suspend fun onConnected() {
        // When no beacon password is stored, it is filled from the raw "savedPassword" preference;
        // if that key is absent too, null is passed on to savePassword.
        if (settings.getBeaconPassword().isNullOrBlank()) {
            settings.savePassword(settings.preferences.getString("savedPassword", null))
        }

        // Sends the stored beacon password to the device, prefixed with the 0x4A command byte.
        settings.getInstalledBeaconPassword()?.takeIf { it.isNotBlank() }?.let { password ->
            bleConnector?.writeDataWithoutAnswer(
                WriteRequest(
                    GattUuids.SERVICE_AUTHENTICATOR,
                    GattUuids.CHARACTERISTIC_AUTHENTICATOR,
                    byteArrayOf(0x4A) + password.toByteArray(Charset.forName("UTF-8")),
                    true,
                ),
            )
        }
    }

    override fun onDataReceived(
        data: ByteArray?,
        characteristic: UUID,
    ) {
        // Only authenticator notifications are handled; null or empty payloads and first bytes
        // other than the three response codes below are ignored.
        if (characteristic == GattAuthenticators.authenticators.characteristic) {
            if (data != null && data.size != 0) {
                when (data.first()) {
                    0x60.toByte() -> logger.log("SB_DEVICE_RESPONSE_LOCK_DONE")
                    0x61.toByte() -> logger.log("SB_DEVICE_RESPONSE_LOCK_INFO")
                    0x62.toByte() -> {
                        logger.log("Received SB_DEVICE_RESPONSE_LOCK_RESULT: ${data.toHexString()}")
                        // A result frame with no state byte is logged but leaves the stored lock
                        // state unchanged.
                        if (data.size <= 1) return

                        // The second byte carries the lock state reported by the device.
                        val isDeviceLocked =
                            when (data[1]) {
                                // Example: payload 62 00 logs BLE_LOCK_CLEAR, asks the connector
                                // to lock once, and records the device as unlocked.
                                0x00.toByte() -> {
                                    logger.log("BLE_LOCK_CLEAR")
                                    if (!lockRequested) {
                                        lockRequested = true
                                        withCoroutine { bleConnector?.lockDevice() }
                                    }
                                    false
                                }

                                0x01.toByte() -> {
                                    logger.log("BLE_LOCK_SET")
                                    true
                                }

                                // Only this branch marks the beacon authenticated; nothing in this
                                // handler sets it back to false.
                                0x02.toByte() -> {
                                    logger.log("BLE_LOCK_AUTH_SUCCESS")
                                    withCoroutine { beaconStateProvider.updateIsAuthenticated(true) }
                                    true
                                }

                                0x03.toByte() -> {
                                    logger.log("BLE_LOCK_AUTH_FAILED")
                                    // Whether the link is actually dropped depends on the device
                                    // config checked in disconnectFromDeviceAfterLockCheck.
                                    disconnectFromDeviceAfterLockCheck()
                                    false
                                }

                                0x04.toByte() -> {
                                    logger.log("BLE_LOCK_LOCK_REMOVED")
                                    if (!lockRequested) {
                                        lockRequested = true
                                        withCoroutine { bleConnector?.lockDevice() }
                                    }
                                    false
                                }

                                0x05.toByte() -> {
                                    logger.log("BLE_LOCK_FAIL")
                                    disconnectFromDeviceAfterLockCheck()
                                    false
                                }

                                else -> false
                            }
                        // Runs for every state byte, so an unrecognised value such as 0x07 goes
                        // through else and records the device as unlocked.
                        withCoroutine { beaconStateProvider.setDeviceLocked(isDeviceLocked) }
                    }
                }
            }
        }
    }

    override suspend fun onDisconnected() {
        // Clears the flag so a lock state from this connection does not carry into the next one.
        beaconStateProvider.setDeviceLocked(false)
    }

    /**
     * Reports a mismatch only while the device is locked and both passwords are non-blank and
     * differ; a blank value on either side suppresses the check.
     */
    fun checkBeaconHasCorrectPin() {
        if (beaconStateProvider.isDeviceLocked()) {
            val savedPassword = settings.getSavedPassword()
            val beaconPassword = settings.getInstalledBeaconPassword()
            if (savedPassword != beaconPassword && !savedPassword.isNullOrBlank() && !beaconPassword.isNullOrBlank()) {
                withCoroutine { beaconStateProvider.onBeaconPinMismatch(savedPassword, beaconPassword) }
            }
        }
    }

    private fun disconnectFromDeviceAfterLockCheck() {
        // A missing config or a null or true flag all disconnect; only an explicit false keeps the
        // link open.
        if (settings.getDeviceConfig()?.disconnectAfterPin != false) {
            withCoroutine { bleConnector?.disconnect() }
        }
    }
}
