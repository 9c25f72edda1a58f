/*
 * Runs location tracking for the app. It creates or restores a track id, asks the fused location
 * client for repeating updates, and reports the start and end of each track to the track-id,
 * location and emergency-notification use cases. A start records running, onMode and pendingStart,
 * which the later stop and the no-position start report read. When permission is missing or
 * location services are off, sendFakeStartRequest reports the start with zero coordinates. The
 * track id is held both in trackId and in preferences, and saveTrackId writes the two together.
 */
package com.priveno.android.utils

import android.content.BroadcastReceiver
import com.priveno.android.ui.MainActivity
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import androidx.core.app.ActivityCompat
import app.service.connection.LastLocationListener
import app.storage.AppPreferences
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.priveno.android.extensions.withCoroutine
import com.priveno.android.location.LocationService
import com.priveno.android.useCases.location.LocationUseCase
import com.priveno.android.useCases.location.UserLocationUseCase
import com.priveno.android.useCases.notification.EmergencyAlertUseCase
import com.priveno.android.useCases.notification.EmergencyNotificationUseCase
import geo.isLocationEnabled
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import location.LocationDbo
import location.LocationEntryDbo
import tracking.LocationState

class LocationProvider(
    val context: Context,
    internal val preferences: AppPreferences,
    internal val notificationRepository: EmergencyNotificationUseCase,
    private val notificationSender: EmergencyAlertUseCase,
    internal val locationRepository: LocationUseCase,
    internal val locationSender: UserLocationUseCase
) {

    /**
     * Serves both the one-off last-known location and the repeating updates delivered to
     * locationCallback.
     */
    private val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

    /**
     * Seeded once at construction; after that the onTimeout receiver re-reads the provider state
     * on each broadcast it gets.
     */
    private val providerEnabledState = MutableStateFlow(isLocationProviderEnabled())
    val providerEnabledFlow = providerEnabledState

    /** MainActivity registers this for PROVIDERS_CHANGED between onStart and onStop. */
    val onTimeout = object : BroadcastReceiver() {
        // Re-checks the GPS and network providers, so collectors of providerEnabledFlow see the
        // new on or off value.
        override fun onReceive(context: Context?, intent: Intent?) {
            providerEnabledState.value = isLocationProviderEnabled()
        }
    }

    /** Shows the activity's location dialog when no location provider is on. */
    fun checkLocationSettings(activity: MainActivity) {
        if (!isLocationProviderEnabled()) activity.showLocationDialog()
    }

    var started = false
    /**
     * Restored from preferences when the provider is built, with an empty string when none is
     * stored; an empty id makes the next start generate a new track.
     */
    internal var trackId = preferences.getTrackId().orEmpty()
    /**
     * stopLocationUpdates uses this as the final position of a track; if it is null there, the end
     * report carries coordinates 0 and status unknown.
     */
    var lastLocation: Location? = null
    val trackingId: String
        get() = trackId

    fun getTrackId(): String = trackId
    val isTracking: Boolean
        get() = requestingUpdates
    /**
     * Set true when updates are requested and false when they are removed; isTracking reports it.
     */
    internal var requestingUpdates = false

    var running = false

    internal var onMode = false

    internal var wasStopped = false
    /**
     * Set from onMode on each start and consumed by sendFakeStartRequest, so only the first
     * no-position report after an on-mode start carries start flag yes.
     */
    internal var pendingStart = false

    internal val locationState = LocationState(Location(""))

    /**
     * Suspends until LastLocationListener, which is given the continuation and this provider,
     * resumes it once the last-location task completes; without both location permissions it
     * resumes at once with null.
     */
    suspend fun awaitLastLocation(): Location? = suspendCancellableCoroutine { continuation ->
        if (hasLocationPermission()) {
            fusedLocationClient
                .lastLocation
                .addOnCompleteListener(LastLocationListener(continuation, this))
        } else {
            continuation.resume(null)
        }
    }

    suspend fun getLastLocation(): Location? = awaitLastLocation()

    /**
     * Records the mode, marks the provider as running and returns the active track id. If no id is
     * stored, a new one is generated, saved and sent to locationRepository with the phone number
     * before any update is requested.
     */
    fun startLocationUpdates(onMode: Boolean, isScreenOn: Boolean): String {
        this.onMode = onMode
        pendingStart = onMode
        // Read before running is set true, so it tells whether this call starts tracking afresh
        // rather than repeating a start.
        wasStopped = !running
        running = true
        started = true
        val userNumberFull = preferences.getFullPhoneNumber()
        if (trackId.isEmpty()) {
            val newTrackId = generateTrackId(userNumberFull)
            saveTrackId(newTrackId)
            withCoroutine {
                locationRepository.sendNewTrackId(
                    trackId = trackId,
                    action = userNumberFull,
                )
            }
        }
        if (hasLocationPermission()) {
            startLocationUpdates(isScreenOn)
        }
        // Also runs after updates were requested if location services are off, so the server still
        // learns of the start; with permission missing this report is the only one made.
        if (!hasLocationPermission() || !context.isLocationEnabled()) {
            sendFakeStartRequest(onMode)
        }
        return trackId
    }

    /**
     * Without both permissions nothing happens here and requestingUpdates stays false.
     */
    fun startLocationUpdates(isScreenOn: Boolean) {
        if (hasLocationPermission()) {
            // With the screen off, LocationService is started explicitly before updates are
            // requested.
            if (!isScreenOn) {
                context.startService(
                    Intent(
                        context, LocationService::class.java
                    )
                )
            }
            requestingUpdates = true
            val locationRequest = createLocationRequest()
            // Updates arrive on the main looper and go to locationCallback, using the 3-second,
            // 4-metre request built in the companion.
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.getMainLooper()
            )
        }
    }

    /**
     * Stops the service and the fused updates, marks the provider as not running and returns the
     * id of the track that was open; with needSend it also closes and reports the track.
     */
    suspend fun stopLocationUpdates(
        timestamp: Long,
        needSend: Boolean
    ): String {
        if (hasLocationPermission()) {
            context.stopService(
                Intent(
                    context, LocationService::class.java
                )
            )
            requestingUpdates = false
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
        // Captured first because saveTrackId("") below clears trackId, and both the end report and
        // the return value need the old id.
        val currentTrackId = trackId
        running = false
        if (needSend) {
            // Clearing the stored id makes the next start generate a fresh track.
            saveTrackId("")
            val signalType = if (onMode) "off" else "footsteps"
            // Example: onMode true with a last fix gives loc loc_ends and status off; with no fix
            // yet it gives lat and long 0 and both loc and status unknown.
            val locationEntry = LocationEntryDbo(
                lat = lastLocation?.latitude?.toString() ?: "0",
                long = lastLocation?.longitude?.toString() ?: "0",
                loc = if (lastLocation != null) "loc_ends" else "unknown",
                status = if (lastLocation != null) signalType else "unknown",
                timeStamp = timestamp
            )

            val locationDbo =
                LocationDbo("no", "ANDROID", locationEntry)
            val userNumberFull = preferences.getFullPhoneNumber()
            // A blank phone number skips both the final location and the end of the emergency
            // notification, although the track id has already been cleared.
            if (userNumberFull.isNotBlank()) {
                locationSender.sendUserLocation(
                    trackId = currentTrackId,
                    personId = userNumberFull,
                    eventId = timestamp.toString(),
                    locationDbo = locationDbo
                )
                if (onMode) {
                    notificationSender.endEmergencyNotification(currentTrackId, timestamp)
                }
            }
        }

        return currentTrackId
    }

    /**
     * Declared after the methods but initialized with the other properties at construction, so it
     * exists before any start or stop call.
     */
    private val locationCallback: LocationResultListener = LocationResultListener(this)

    // EmergencyHandler starts, resumes and stops tracking under these names.
    fun startTracking(onMode: Boolean, isScreenOn: Boolean) = startLocationUpdates(onMode, isScreenOn)

    fun resumeTracking(isScreenOn: Boolean) = startLocationUpdates(isScreenOn)

    suspend fun stopTracking(timestamp: Long, needSend: Boolean) = stopLocationUpdates(timestamp, needSend)

    fun isEnabled() = isLocationProviderEnabled()

    // The first fix after a start is pushed with its position; fixes are stored under the phone.
    internal suspend fun caseLocationStartPush(processedLocationForPush: Location, timestamp: Long) {
        // Coordinates go as decimal strings under whatever trackId holds at call time.
        notificationRepository.sendEmergencyNotification(
            processedLocationForPush.latitude.toString(),
            processedLocationForPush.longitude.toString(),
            trackId,
            timestamp,
        )
    }

    /**
     * The timestamp doubles as the event id, as in the start and stop reports.
     */
    internal suspend fun locationSyncByPhone(userNumberFull: String, timestamp: Long, locationDbo: LocationDbo) {
        locationSender.sendUserLocation(
            trackId = trackId,
            personId = userNumberFull,
            eventId = timestamp.toString(),
            locationDbo = locationDbo
        )
    }

    /**
     * Writes memory and preferences together, so getTrackId and a later restore from preferences
     * see the same value.
     */
    private fun saveTrackId(trackId: String) {
        this.trackId = trackId
        preferences.setTrackId(trackId)
    }

    /**
     * Either provider being on is enough; an exception while querying a provider leaves that
     * provider counted as off instead of failing the check.
     */
    fun isLocationProviderEnabled(): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gpsEnabled = false
        var networkEnabled = false
        try {
            gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
        }
        try {
            networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (ex: Exception) {
        }
        return gpsEnabled || networkEnabled
    }

    /**
     * True only when both coarse and fine location are granted.
     */
    fun hasLocationPermission() = ActivityCompat.checkSelfPermission(
        context, Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
        context, Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
        context, Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
        context, Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    // Reports the start without a position when no location can be obtained.
    private fun sendFakeStartRequest(onMode: Boolean) {
        val userNumberFull = preferences.getFullPhoneNumber()
        // When reached from startLocationUpdates the id already exists there, since
        // generateTrackId never returns an empty string.
        if (trackId.isEmpty()) {
            trackId = generateTrackId(userNumberFull)
            saveTrackId(trackId)
            withCoroutine {
                locationRepository.sendNewTrackId(
                    trackId = trackId,
                    action = userNumberFull,
                )
            }
        }
        // Seconds since the epoch, used both as the entry's timestamp and as the event id.
        val currentTimestamp = System.currentTimeMillis() / 1000
        if (userNumberFull.isNotBlank() && trackId.isNotBlank()) {
            var startFlag = "no"
            // Example: startTracking(true, …) without permission sets pendingStart, so this call
            // sends start flag yes, button type on and an emergency notification at 0,0; footsteps
            // mode sends flag no and no notification.
            val buttonType = if (onMode) {
                if (pendingStart) {
                    pendingStart = false
                    startFlag = "yes"
                }
                "on"
            } else {
                "footsteps"
            }
            val locationEntry = LocationEntryDbo(
                lat = "0",
                long = "0",
                loc = "unknown",
                status = "unknown",
                timeStamp = currentTimestamp
            )
            if (buttonType != "footsteps") {
                withCoroutine {
                    notificationRepository.sendEmergencyNotification("0", "0", trackId, currentTimestamp)
                }
            }
            val locationDbo =
                LocationDbo(startFlag, "ANDROID", locationEntry)
            withCoroutine {
                locationSender.sendUserLocation(
                    trackId = trackId,
                    personId = userNumberFull,
                    eventId = currentTimestamp.toString(),
                    locationDbo = locationDbo
                )
            }
        }
    }

    companion object {
        /**
         * Both branches ask for high accuracy every 3000 ms, no faster, and only after moving at
         * least 4 metres; API 31 and up uses the builder, which also ties granularity to the
         * granted permission level.
         */
        private fun createLocationRequest(): LocationRequest =
            if (Build.VERSION.SDK_INT >= 31) {
                LocationRequest.Builder(3000L).apply {
                    setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
                    setMinUpdateIntervalMillis(3000L)
                    setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                    setMinUpdateDistanceMeters(4F)
                }.build()
            } else {
                @Suppress("DEPRECATION")
                LocationRequest.create().apply {
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                    fastestInterval = 3000L
                    interval = 3000L
                    smallestDisplacement = 4F
                }
            }

        /**
         * Epoch seconds, then 00, then the phone number with every plus removed; for example time
         * 100 and number +4912 give 100004912.
         */
        private fun generateTrackId(userNumberFull: String): String {
            val time = System.currentTimeMillis() / 1000
            return "${time}00${userNumberFull}".replace("+", "")
        }
    }
}
