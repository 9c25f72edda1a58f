/*
 * Sends a user's LocationDbo to locationSender with the provider's trackId; eventId is the
 * timestamp converted with toString.
 */
package com.priveno.android.utils

import location.LocationDbo

private suspend fun LocationProvider.sendUserLocation(
    userId: String,
    timestamp: Long,
    locationDbo: LocationDbo,
) {
    locationSender.sendUserLocation(
        trackId = trackId,
        personId = userId,
        eventId = timestamp.toString(),
        locationDbo = locationDbo,
    )
}
