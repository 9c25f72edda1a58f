package com.priveno.android.utils

import com.priveno.android.ble.DeviceConnector
import com.priveno.android.model.EmergencyState
import com.priveno.android.model.TrackerStartResult
import com.priveno.android.useCases.notification.NotificationActions
import com.priveno.android.useCases.notification.SendPushFootstepNotificationUseCase
import com.priveno.android.extensions.withCoroutine
import app.analytics.event.AlertStartedFromApp
import app.analytics.event.AlertStartedFromBeacon
import analytics.EventLogger
import provider.BleStateProvider
import app.storage.AppPreferences
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class EmergencyHandler() {

    private lateinit var emergencyStateFlow: MutableStateFlow<EmergencyState>
    private lateinit var emergencyState: StateFlow<EmergencyState>
    private lateinit var footstepsTrackingFlow: MutableStateFlow<Boolean>

    private lateinit var eventLogger: EventLogger

    // Location provider
    private lateinit var locationProvider: LocationProvider

    private lateinit var emergencyContactsChecker: OrganizationProvider

    private lateinit var footstepNotificationUseCase: SendPushFootstepNotificationUseCase
    private lateinit var notificationUseCase: NotificationActions
    private lateinit var lazyEmergencySettings: BleStateProvider
    private lateinit var preferences: AppPreferences

    fun startFootstepTracking(
        isBeaconEmergency: Boolean,
        isManual: Boolean,
    ) {
        withCoroutine {
            val result = footstepStartValidator(isBeaconEmergency, isManual)

            if (result != TrackerStartResult.Ok) {
                return@withCoroutine
            }
            // The flow turns true before tracking starts, so observers may see tracking on while
            // startTracking is still running.
            footstepsTrackingFlow.emit(true)

            val trackingId = locationProvider.startTracking(false, isBeaconEmergency)

            // The start notification goes only to non-pro users. The matching stop notification
            // goes only to pro users in a beacon emergency.
            if (!preferences.isProUser()) {
                runCatching {
                    footstepNotificationUseCase.send(
                        true,
                        trackingId,
                        emergencyContactsChecker.getOrganization(false)?.id
                    )
                }
            }

            preferences.put("is_tracking_footsteps", true)
            restoreEmergencyState()

            // The device sync runs only for automatic starts that are not from the beacon.
            if (isBeaconEmergency || isManual) {
                return@withCoroutine
            }

            startFootstepsProCall()
        }
    }

    suspend fun startFootstepsProCall() {
        val dc = lazyEmergencySettings.get() as DeviceConnector
        dc.syncState()
    }

    fun startEmergency(
        isBeaconEmergency: Boolean,
        isManual: Boolean,
    ) {
        withCoroutine {
            // This coroutine runs independently of the validation below, so the device state is
            // synced 300 ms later even when the start is rejected or changes nothing.
            delay(300)
            val dc = lazyEmergencySettings.get() as DeviceConnector
            dc.syncState()
        }

        withCoroutine {
            // --------------------
            // Validate start
            // --------------------
            val result = emergencyStartValidator(isBeaconEmergency)

            if (result != TrackerStartResult.Ok) {
                // A rejected beacon start calls stopEmergency(false), not true, so that path also
                // stops footsteps and runs stopEmergencyCall.
                if (isBeaconEmergency) {
                    stopEmergency(false)
                }

                return@withCoroutine
            }
            val state =
                if (isBeaconEmergency)
                    EmergencyState.BeaconInEmergency
                else
                    EmergencyState.AppInEmergency

            /*
            * ---------------------------------
            * Already in same emergency
            * ---------------------------------
            */
            if (emergencyState.value == state) {

                // When the same emergency is requested again, it only restarts tracking that has
                // lapsed. It does not log, store state or emit.
                if (locationProvider.isEnabled() && !locationProvider.isTracking) {
                    locationProvider.resumeTracking(isBeaconEmergency)
                }

                return@withCoroutine
            }


            /*
            * ---------------------------------
            * Beacon takes over an app emergency
            * ---------------------------------
            */
            if (
                state == EmergencyState.BeaconInEmergency &&
                emergencyState.value == EmergencyState.AppInEmergency
            ) {

                // A beacon taking over an app emergency skips the analytics event and any new
                // startTracking call, so the tracking already running carries on.
                preferences.setEmergencyState(state)
                emitStateDelayed(state)

                return@withCoroutine
            }

            /*
            * ---------------------------------
            * Normal emergency start
            * ---------------------------------
            */

            eventLogger.log(
                if (isBeaconEmergency)
                    AlertStartedFromBeacon
                else
                    AlertStartedFromApp
            )

            val now = System.currentTimeMillis()

            preferences.setEmergencyState(state)

            emitStateDelayed(state)

            // Start location tracking
            locationProvider.startTracking(
                true,
                isBeaconEmergency
            )
            restoreEmergencyState()

            // Beacon and manual starts skip startEmergencyCall, so the device is synced only for
            // automatic app-triggered emergencies.
            if (isBeaconEmergency || isManual) {
                return@withCoroutine
            }

            startEmergencyCall()
        }
    }

    private suspend fun restoreEmergencyState() {
    }

    fun stopFootstepTracking(isBeaconEmergency: Boolean) {
        withCoroutine {
            val dc = lazyEmergencySettings.get() as DeviceConnector
            dc.stopFootsteps()
        }

        withCoroutine {
            // Uses the same seconds-plus-one end time as stopEmergency, so the end time falls
            // after the current second.
            val trackingId = locationProvider.stopTracking(
                System.currentTimeMillis() / 1000 + 1,
                isBeaconEmergency
            )

            footstepsTrackingFlow.emit(false)

            if (preferences.isProUser() && isBeaconEmergency) {
                runCatching {
                    footstepNotificationUseCase.send(
                        false,
                        trackingId,
                        emergencyContactsChecker.getOrganization(false)?.id
                    )
                }
            }

            preferences.put("is_tracking_footsteps", false)
            restoreEmergencyState()
        }
    }

    suspend fun startEmergencyCall() {
        val dc = lazyEmergencySettings.get() as DeviceConnector
        dc.syncState()
    }

    fun stopEmergency(isBeaconEmergency: Boolean) {
        withCoroutine {

            // --------------------
            // 1. Calculate timestamps
            // --------------------
            val now = System.currentTimeMillis() / 1000 + 1
            locationProvider.stopTracking(now, true)

            // --------------------
            // 2. Send "stop" notification
            // --------------------
            if (preferences.getEmergencyState() != EmergencyState.NotInEmergency) {
                // A failed notification is swallowed so the stored and emitted state still move to
                // NotInEmergency.
                runCatching {
                    notificationUseCase.send(
                        locationProvider.trackingId,
                        now
                    )
                }
            }

            // --------------------
            // 3. Update state
            // --------------------
            val state = EmergencyState.NotInEmergency

            preferences.setEmergencyState(state)

            emitStateDelayed(state)

            restoreEmergencyState()

            // If emergency triggered by beacon -> stop here
            if (isBeaconEmergency) {
                return@withCoroutine
            }

            // --------------------
            // 4. Finish footsteps tracking
            // --------------------
            val dc = lazyEmergencySettings.get() as DeviceConnector
            dc.stopFootsteps()

            // --------------------
            // 5. End call if needed (when not caused by beacon)
            // --------------------
            stopEmergencyCall()
        }
    }

    private suspend fun stopEmergencyCall() {
        val dc = lazyEmergencySettings.get() as DeviceConnector
        dc.syncState()
    }

    /**
     * The flow lags the stored preference by at least 200 ms. Until then emergencyState.value
     * still reports the previous state, so the equality checks in startEmergency compare against
     * that older value.
     */
    private fun emitStateDelayed(
        state: EmergencyState
    ) {
        withCoroutine {
            delay(200)
            emergencyStateFlow.emit(state)
        }
    }

    private suspend fun emergencyStartValidator(
        isBeaconEmergency: Boolean
    ): TrackerStartResult {
        return TrackerStartResult.Ok
    }

    private suspend fun footstepStartValidator(
        isBeaconEmergency: Boolean,
        isCalledOnAutomatic:    Boolean
    ): TrackerStartResult {
        return TrackerStartResult.Ok
    }






}
