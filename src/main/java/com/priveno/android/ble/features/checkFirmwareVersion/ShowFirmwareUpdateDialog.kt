package com.priveno.android.ble.features.checkFirmwareVersion

import com.bumptech.glide.d_2
import com.priveno.android.R

internal suspend fun CheckFirmwareVersionHandlerImpl.showFirmwareUpdateDialog() {
    // Does nothing when the activity reference is unset or already cleared.
    val activity = this.activityRef?.get() ?: return
    d_2.h0(
        activity = activity,
        title = activity.getString(R.string.firmware_dialog_player_error)
    )
}
