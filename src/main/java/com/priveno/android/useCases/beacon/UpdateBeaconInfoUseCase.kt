/*
 * Reports a beacon connection change: the saved beacon goes to the member service first, then,
 * only if one is saved, to the beacon repository as a connected or disconnected update, with
 * failures in each call swallowed.
 */
package com.priveno.android.useCases.beacon

import beacon.BeaconRepository
import app.callback.MemberServiceRepository
import app.storage.AppPreferences

/**
 * Update beacon information based on it's current connection status.
 */
class UpdateBeaconInfoUseCase(
    private val memberServiceRepository: MemberServiceRepository,
    private val beaconRepository: BeaconRepository,
    private val preferences: AppPreferences
) {

    suspend fun updateBeaconInfo(connected: Boolean) {
        val device = preferences.getSavedBeacon()
        // Notify member service about connection state
        runCatching {
            // Runs even when no beacon is saved, passing null, and its failure is ignored.
            memberServiceRepository.updateBeaconInfo(device, connected)
        }
        if (device != null) {
            try {
                if (connected) {
                    beaconRepository.updateBeaconConnectedInfo(device)
                } else {
                    beaconRepository.updateBeaconDisconnected(device)
                }
            } catch (th: Throwable) {
                // The error is only printed, so callers never learn the update failed.
                th.printStackTrace()
            }
        }
    }

}
