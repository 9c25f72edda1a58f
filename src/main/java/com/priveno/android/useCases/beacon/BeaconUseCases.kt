package com.priveno.android.useCases.beacon

import beacon.BeaconRepository
import com.priveno.android.model.beacon.BeaconVersion

/**
 * Beacon use cases. [kind] names the use case that the component built (0 add, 1 connection log,
 * 2 remove); every method works on any kind.
 */
class BeaconUseCases(
    private val repository: BeaconRepository,
    private val kind: Int
) {

    /**
     * Errors from the repository come back as a failed Result, unlike the two calls below.
     */
    suspend fun logConnectionState(connected: Boolean, version: BeaconVersion): Result<Unit> =
        runCatching {
            repository.addBeaconConnectionLog(connected, version)
        }

    /**
     * Never yields a failed Result. A repository exception becomes success(false), the same as in
     * addBeacon.
     */
    suspend fun removeBeacon(): Result<Boolean> =
        Result.success(
            runCatching {
                // The call answers with an empty body on success and none on an error response
                repository.removeBeacon() != null
            }.getOrDefault(false)
        )

    suspend fun addBeacon(beaconId: String): Result<Boolean> =
        Result.success(
            runCatching {
                repository.addBeacon(beaconId)
            }.getOrDefault(false)
        )

}
