/*
 * Smooths each new location fix through the filter held in the provider's locationState and
 * reports the result for the provider's phone number and track. Of each batch, only the last fix
 * is used, and only while the provider is requesting updates. The provider's flags started,
 * pendingStart and wasStopped are cleared here once they are acted on, so each one affects a
 * single report until something sets it again. The result is wrapped in a LocationEntryDbo inside
 * a LocationDbo and passed to locationSyncByPhone.
 */
package com.priveno.android.utils

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.priveno.android.extensions.withCoroutine
import location.LocationDbo
import location.LocationEntryDbo
import kotlin.math.pow

class LocationResultListener(
    private val provider: LocationProvider
): LocationCallback() {
    /**
     * An empty batch, or a batch that arrives while requestingUpdates is false, is dropped without
     * changing any state.
     */
    override fun onLocationResult(result: LocationResult) {
        val provider = this.provider
        val locationState = provider.locationState
        val locations = result.locations
        if (locations.isNotEmpty()) {
            if (provider.requestingUpdates) {
                locations.toString()
                // The timestamp is in whole epoch seconds from the device clock, not the fix's own
                // time, and is shared by the start push and the sync.
                val timestamp = System.currentTimeMillis() / 1000L
                locations.lastOrNull()?.let { location ->
                    provider.lastLocation = location

                    // On the first fix after start, the filter state is seeded from that fix, and
                    // the flag is cleared so this happens only once.
                    if (provider.started) {
                        provider.started = false
                        locationState.initialize(location = location)
                    }
                    var processedLocation = location
                    try {
                        // Both times are in milliseconds and are truncated to whole seconds before
                        // subtracting. For example, 1500 ms and 2400 ms give 2 - 1 = 1 second,
                        // even though the real gap is 0.9 seconds.
                        val time = (location.time / 1000L) - (locationState.lastTime / 1000L)
                        println("TIME INTERVAL: $time")

                        val t = time.toDouble()

                        // Update the system describing the dynamics of the system
                        locationState.positionFilter.setValues(
                            arrayOf(
                                doubleArrayOf(1.0, t, 0.0, 0.0, 0.0, 0.0),
                                doubleArrayOf(0.0, 1.0, 0.0, 0.0, 0.0, 0.0),

                                doubleArrayOf(0.0, 0.0, 1.0, t, 0.0, 0.0),
                                doubleArrayOf(0.0, 0.0, 0.0, 1.0, 0.0, 0.0),

                                doubleArrayOf(0.0, 0.0, 0.0, 0.0, 1.0, t),
                                doubleArrayOf(0.0, 0.0, 0.0, 0.0, 0.0, 1.0),
                            )
                        )

                        // Update the noise acting on the system.
                        val d = 0.0625
                        // With d = 0.0625 and t = 2, all three terms come to 0.25 (0.0625·16/4,
                        // 0.0625·8/2 and 0.0625·4). With t = 1 they are 0.015625, 0.03125 and
                        // 0.0625.
                        val q00 = (d * t.pow(4.0) / 4.0)
                        val q01 = (d * t.pow(3.0) / 2.0)
                        val q11 = (d * t.pow(2.0))

                        // Each of latitude, longitude and altitude gets the same 2×2 block for
                        // position and rate, and there are no cross terms between the axes.
                        locationState.velocityFilter.setValues(
                            arrayOf(
                                doubleArrayOf(q00, q01, 0.0, 0.0, 0.0, 0.0),
                                doubleArrayOf(q01, q11, 0.0, 0.0, 0.0, 0.0),

                                doubleArrayOf(0.0, 0.0, q00, q01, 0.0, 0.0),
                                doubleArrayOf(0.0, 0.0, q01, q11, 0.0, 0.0),

                                doubleArrayOf(0.0, 0.0, 0.0, 0.0, q00, q01),
                                doubleArrayOf(0.0, 0.0, 0.0, 0.0, q01, q11),
                            )
                        )

                        // Calculate the velocity between measurements
                        val vLat = if (time == 0L) 0.0 else (location.latitude - locationState.previousLocation.latitude) / t
                        // Fixes within the same second get zero velocity instead of a division by
                        // zero. Differences are current minus previous.
                        val vLon = if (time == 0L) 0.0 else (location.longitude - locationState.previousLocation.longitude) / t
                        // The rate is in degrees per second for latitude and longitude and in
                        // altitude units per second for altitude.
                        val vAlt = if (time == 0L) 0.0 else (location.altitude - locationState.previousLocation.altitude) / t

                        // Update the system describing the measurements
                        locationState.measurementFilter.setValues(
                            arrayOf(
                                doubleArrayOf(location.latitude),
                                doubleArrayOf(vLat),
                                doubleArrayOf(location.longitude),
                                doubleArrayOf(vLon),
                                doubleArrayOf(location.altitude),
                                doubleArrayOf(vAlt),
                            )
                        )

                        // Update last known measurement
                        locationState.previousLocation = location
                        // The previous fix and time are stored before estimate runs. If estimate
                        // throws, the next interval is still measured from this fix.
                        locationState.lastTime = location.time

                        // Apply the measurements to the filter
                        processedLocation = locationState.estimate()
                    } catch (e: Exception) { }

                    // If any step above throws, processedLocation is still the raw fix. A NaN
                    // coordinate from the estimate also falls back to the raw fix.
                    if (processedLocation.latitude.isNaN() || processedLocation.longitude.isNaN()) {
                        processedLocation = location
                    }

                    // Nothing is sent unless both the phone number and the track id are non-blank.
                    val fullPhone = provider.preferences.getFullPhoneNumber()
                    if (fullPhone.isNotBlank() && provider.getTrackId().isNotBlank()) {
                        val watchOn = provider.onMode
                        // "yes" is sent only on the first report after pendingStart was set while
                        // the mode was on. The flag is then cleared.
                        val doubleReport = if (watchOn && provider.pendingStart) {
                            provider.pendingStart = false
                            "yes"
                        } else "no"
                        val type = if (watchOn) "on" else "footsteps"
                        // The first report after a stop is tagged "loc_starts", and all later
                        // reports are tagged "loc".
                        val b = if (provider.wasStopped) {
                            provider.wasStopped = false
                            val entry = LocationEntryDbo(
                                lat = processedLocation.latitude.toString(),
                                long = processedLocation.longitude.toString(),
                                loc = "loc_starts",
                                status = type,
                                timeStamp = timestamp,
                            )
                            // The extra start push runs only in "on" mode. In footsteps mode the
                            // entry is built but no push is made.
                            if (type != "footsteps") {
                                withCoroutine {
                                    provider.caseLocationStartPush(processedLocationForPush = processedLocation, timestamp = timestamp)
                                }
                            }
                            entry
                         } else {
                            LocationEntryDbo(
                                lat = processedLocation.latitude.toString(),
                                long = processedLocation.longitude.toString(),
                                loc = "loc",
                                status = type,
                                timeStamp = timestamp,
                            )
                        }
                        val dto = LocationDbo(
                            callCenter = doubleReport,
                            deviceType = "ANDROID",
                            locationData = b
                        )

                        // The sync runs for every accepted fix, including the one that triggered
                        // the start push.
                        withCoroutine {
                            provider.locationSyncByPhone(fullPhone, timestamp, dto)
                        }
                    }
                }
            }
        }
    }
}
