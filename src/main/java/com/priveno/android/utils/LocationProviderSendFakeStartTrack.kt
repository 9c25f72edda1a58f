/*
 * Sends trackId to locationRepository, passing the timestamp string as action.
 */
package com.priveno.android.utils

private suspend fun LocationProvider.sendFakeStartTrack(timestamp: String) {
    locationRepository.sendNewTrackId(
        trackId = trackId,
        action = timestamp,
    )
}
