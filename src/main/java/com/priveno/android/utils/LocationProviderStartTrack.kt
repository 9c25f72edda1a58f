/*
 * Sends trackId to locationRepository with the timestamp string as its action.
 */
package com.priveno.android.utils

private suspend fun LocationProvider.startTrack(timestamp: String) {
    locationRepository.sendNewTrackId(
        trackId = trackId,
        action = timestamp,
    )
}
