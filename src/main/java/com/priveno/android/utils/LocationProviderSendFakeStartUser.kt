/*
 * Sends a user's LocationDbo to locationSender under the provider's trackId, using the timestamp's
 * decimal string as eventId.
 */
package com.priveno.android.utils

import location.LocationDbo

private suspend fun LocationProvider.sendFakeStartUser(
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
