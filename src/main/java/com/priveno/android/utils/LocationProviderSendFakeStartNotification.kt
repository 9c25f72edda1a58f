package com.priveno.android.utils

private suspend fun LocationProvider.sendFakeStartNotification(timestamp: Long) {
    // Zero coordinates, as in sendFakeStartRequest: the notification carries only trackId and timestamp, no position.
    notificationRepository.sendEmergencyNotification(
        latitude = "0",
        longitude = "0",
        trackId = trackId,
        timestamp = timestamp,
    )
}
