/*
 * Tells the user that firmware upgrades need Premium, in a confirm dialog whose Update button
 * calls navigateUp on the activity. Nothing is shown if the activity reference is gone.
 */
package com.priveno.android.ble.features.checkFirmwareVersion

import com.priveno.android.extensions.showConfirmDialog
import navigation.navigateUp

internal suspend fun CheckFirmwareVersionHandlerImpl.showPremiumRequiredDialog() {
    this.activityRef?.get()?.let { activity ->
        activity.showConfirmDialog(
            title = "You may only upgrade Firmware when you have Premium version",
            message = "",
            ctaText = "Update",
            cancelText = "Cancel",
            onConfirm = { activity.navigateUp() }
        )
    }
}
