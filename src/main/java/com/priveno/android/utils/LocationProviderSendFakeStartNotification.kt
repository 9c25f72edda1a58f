package com.priveno.android.utils

private suspend fun LocationProvider.sendFakeStartNotification(timestamp: Long) {
    // Null coordinates: the notification carries only trackId and timestamp, no position.
    notificationRepository.sendEmergencyNotification(
        latitude = null,
        longitude = null,
        trackId = trackId,
        timestamp = timestamp,
    )
}
