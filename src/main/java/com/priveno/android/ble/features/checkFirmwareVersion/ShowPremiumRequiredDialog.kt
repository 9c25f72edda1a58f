package com.priveno.android.ble.features.checkFirmwareVersion

import com.bumptech.glide.d_2
import app.dispatch2.FunctionDispatcher

internal suspend fun CheckFirmwareVersionHandlerImpl.showPremiumRequiredDialog() {
    // Nothing is shown if the activity is gone; the dialog text is fixed English, not string
    // resources.
    this.activityRef?.get()?.let { activity ->
        d_2.l0(
            activity = activity,
            title = "You may only upgrade Firmware when you have Premium version",
            message = "",
            confirmBtn = "Update",
            cancelBtn = "Cancel",
            function = FunctionDispatcher(activity, 8)
        )
    }
}
