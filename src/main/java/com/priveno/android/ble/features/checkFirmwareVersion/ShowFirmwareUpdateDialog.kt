/*
 * Shows a dialog with only a title, the firmware player error text, and no message, when the
 * handler's activity is still reachable.
 */
package com.priveno.android.ble.features.checkFirmwareVersion

import com.priveno.android.R
import com.priveno.android.extensions.showMessageDialog

internal suspend fun CheckFirmwareVersionHandlerImpl.showFirmwareUpdateDialog() {
    val activity = this.activityRef?.get() ?: return
    activity.showMessageDialog(
        message = null,
        title = activity.getString(R.string.firmware_dialog_player_error)
    )
}
