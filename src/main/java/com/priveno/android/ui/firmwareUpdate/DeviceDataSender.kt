/*
 * Wraps FirmwareUpdateViewModel so callers can push a byte array to the device through
 * withCoroutine.
 */
package com.priveno.android.ui.firmwareUpdate

import com.priveno.android.extensions.withCoroutine

class DeviceDataSender(private val viewModel: FirmwareUpdateViewModel) {

    fun sendDataToDevice(data: ByteArray) {
        withCoroutine {
            viewModel.sendDataToDevice(data)
        }
    }
}
