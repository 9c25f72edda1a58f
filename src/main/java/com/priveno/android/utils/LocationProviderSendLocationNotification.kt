/*
 * Sends an emergency notification with the Location's latitude and longitude as strings, plus the
 * provider's trackId and timestamp.
 */
package com.priveno.android.utils

import android.location.Location

private suspend fun LocationProvider.sendLocationNotification(
    location: Location,
    timestamp: Long
) {
    notificationRepository.sendEmergencyNotification(
        latitude = location.latitude.toString(),
        longitude = location.longitude.toString(),
        trackId = trackId,
        timestamp = timestamp,
    )
}
