package com.priveno.android.ble.features.authenticator

import app.ble.gatt.GattUuids
import com.priveno.android.ble.BaseBleConnector
import com.priveno.android.ble.getInstalledBeaconPassword
import requests.WriteRequest

/**
 * Asks an unlocked beacon to lock with the installed password, by the same 0x4A write that
 * authenticates on connect. Nothing is sent while no password is installed.
 */
internal fun BaseBleConnector.lockDevice() {
    session.getInstalledBeaconPassword()?.takeIf { it.isNotBlank() }?.let { password ->
        writeDataWithoutAnswer(
            WriteRequest(
                GattUuids.SERVICE_AUTHENTICATOR,
                GattUuids.CHARACTERISTIC_AUTHENTICATOR,
                byteArrayOf(0x4A) + password.toByteArray(Charsets.UTF_8),
                true,
            ),
        )
    }
}
