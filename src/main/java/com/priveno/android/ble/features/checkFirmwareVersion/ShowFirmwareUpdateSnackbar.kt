/*
 * Shows the firmware_safe_to_connect text in a long snackbar on the handler's activity view.
 * Nothing is shown if the activity or its view is gone.
 */
package com.priveno.android.ble.features.checkFirmwareVersion

import com.priveno.android.R
import com.google.android.material.snackbar.Snackbar

internal suspend fun CheckFirmwareVersionHandlerImpl.showFirmwareUpdateSnackbar() {
    val activity = activityRef?.get() ?: return
    val message = activity.getString(R.string.firmware_safe_to_connect)

    activity.view?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() }
}
