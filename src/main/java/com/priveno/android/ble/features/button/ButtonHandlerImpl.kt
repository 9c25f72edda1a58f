/*
 * Turns a press reported on the button characteristic into a beacon button action. onDataReceived
 * ignores other characteristics and null payloads, maps the first byte to Left, Right or Both, and
 * passes the action to stateProvider.buttonActions inside a coroutine.
 */
package com.priveno.android.ble.features.button

import android.util.Range
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.ble.features.button.model.BeaconButton
import com.priveno.android.extensions.withCoroutine
import app.ble.device.BaseFeatureHandler
import app.ui.button.ButtonProfile
import java.util.UUID

class ButtonHandlerImpl(
    stateProvider: BeaconStateProvider
) : BaseFeatureHandler(stateProvider) {

    override val characteristics: List<Any> = listOf(ButtonProfile.DEFAULT)

    override fun onDataReceived(data: ByteArray?, characteristic: UUID) {
        if (characteristic != ButtonProfile.DEFAULT.characteristic || data == null) return

        // android.util.Range is inclusive, so only first bytes 1 to 3 pass; 0x02 gives Right,
        // while an empty array or 0x04 gives null and nothing is handled.
        val action = if (data.isNotEmpty() && Range(1, 3).contains(data.first().toInt())) {
            when (data.first().toInt()) {
                1 -> BeaconButton.Left
                2 -> BeaconButton.Right
                3 -> BeaconButton.Both
                else -> null
            }
        } else null

        if (action != null) withCoroutine {
            stateProvider.buttonActions.handleButton(action)
        }
    }
}
