/*
 * Coordinates the emergency alert and footstep tracking modes. Each mode keeps its state in a
 * StateFlow seeded from AppPreferences and written back on every change. Public start and stop
 * calls first check the current state and whether a BLE switch triggered them. They then launch
 * coroutines that run a validator, which broadcasts its TrackerStartResult, before starting or
 * stopping location tracking, sending push notifications and syncing the BLE device. The init
 * block replays a stored emergency or footstep session, so a restart resumes tracking without
 * placing a new phone call.
 */
package com.priveno.android.utils

import android.content.Context
import android.content.Intent
import app.account.BusinessApp
import app.account.NormalApp
import app.analytics.event.AlertEnded
import app.analytics.event.FootstepsStarted
import app.analytics.event.FootstepsStopped
import app.common.PermissionUtils
import app.state.ToggleStateHolder
import app.storage.AppPreferences
import com.priveno.android.extensions.withCoroutine
import com.priveno.android.model.EmergencyState
import com.priveno.android.model.TrackerStartResult
import com.priveno.android.model.contact.ContactStatus
import com.priveno.android.ui.MainActivity
import com.priveno.android.useCases.config.LoadDeviceConfigUseCase
import com.priveno.android.useCases.contact.ContactUseCases
import com.priveno.android.useCases.notification.NotificationActions
import com.priveno.android.useCases.notification.SendPushFootstepNotificationUseCase
import com.priveno.android.utils.contacts.ContactManager
import com.priveno.android.utils.premium.PremiumManager
import navigation.callPhone
import app.analytics.event.AnalyticsManager
import repository.UserStatusRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.priveno.android.ble.DeviceConnector
import app.analytics.event.AlertStartedFromApp
import app.analytics.event.AlertStartedFromBeacon
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import dagger.Lazy

/**
 * The DeviceConnector, PremiumManager and ToggleStateHolder arrive as dagger Lazy, so each get()
 * resolves them only when a path first needs them.
 */
class EmergencyHandler(
    private val context: Context,
    private val organizationProvider: UserStatusRepository,
    private val notificationForFootsteps: NotificationActions,
    private val sendPushFootstepNotificationUseCase: SendPushFootstepNotificationUseCase,
    private val bleManagementProvider: Lazy<DeviceConnector>,
    private val appPreferences: AppPreferences,
    private val organizationRepository: ContactManager,
    private val locationProvider: LocationProvider,
    private val analyticsLogger: AnalyticsManager,
    private val deleteOrganizationUseCase: ContactUseCases,
    private val premiumStatusProvider: Lazy<PremiumManager>,
    private val emergencyContactProvider: OrganizationProvider,
    private val loadDeviceConfig: LoadDeviceConfigUseCase,
    private val footstepSyncManagerProvider: Lazy<ToggleStateHolder>,
) {

    /**
     * Seeded from stored preferences so a restart sees the last emergency. Every change persists
     * through setEmergencyState first and reaches this flow only through emitStateDelayed, so for
     * 200 ms after a change isInEmergency still reports the old state.
     */
    private val emergencyStateFlow = MutableStateFlow(appPreferences.getEmergencyState())
    val emergencyState: StateFlow<EmergencyState> = emergencyStateFlow.asStateFlow()

    /**
     * Set to true only after footstepStartValidator returns Ok and to false when tracking stops;
     * the matching preference is written afterwards with put.
     */
    private val footstepsTrackingFlow = MutableStateFlow(appPreferences.isTrackingFootsteps())
    val footstepsTracking: StateFlow<Boolean> = footstepsTrackingFlow.asStateFlow()

    /**
     * Must stay below the two flow properties, because Kotlin runs initializers in declaration
     * order and restoreEmergencyState reads both flows.
     */
    init {
        restoreEmergencyState()
    }

    /** The premium manager as the BLE emergency feature reads it. */
    val lazyPremium: Lazy<PremiumManager> get() = premiumStatusProvider

    val preferences: AppPreferences get() = appPreferences

    /** Stops an emergency from the app's own stop button, not a BLE switch. */
    fun stop() = stopEmergency(false)

    fun isEmergencyActive(): Boolean = isInEmergency()

    fun isInEmergency(): Boolean {
        return emergencyState.value != EmergencyState.NotInEmergency
    }

    /**
     * A restored emergency goes through startEmergency with restored true. Because emergencyState
     * already holds the stored state, emergencyStart then only resumes location tracking that is
     * enabled but idle, without logging or calling a contact.
     */
    fun restoreEmergencyState() {
        if (emergencyState.value != EmergencyState.NotInEmergency) {
            startEmergency(emergencyState.value == EmergencyState.BeaconInEmergency, true)
        } else {
            if (footstepsTracking.value && !locationProvider.running) {
                // After a process restart the stored flag is set while nothing tracks, so the flow is
                // cleared for the start guard to accept the restart. A live track is left alone.
                footstepsTrackingFlow.value = false
                startFootstepTracking(true, false)
            }
        }
    }
    /**
     * A BLE switch cannot end an app-started emergency or stop footsteps through this path; such
     * presses are ignored. Otherwise AlertEnded is logged even when no emergency is active, and
     * the flag is passed on as the beacon argument.
     */
    fun stopEmergency(bleSwitchUsed: Boolean) {
        if ((bleSwitchUsed && emergencyState.value == EmergencyState.AppInEmergency) ||
            (bleSwitchUsed && footstepsTracking.value)) return
        analyticsLogger.logEvent(AlertEnded.INSTANCE)
        System.currentTimeMillis()
        stopEmergencyAction(bleSwitchUsed)
    }
    /**
     * A BLE press while footsteps are tracked stops footsteps without the device stop call and
     * then starts a beacon emergency. Every other case goes straight to emergencyStart.
     */
    fun startEmergency(bleSwitchUsed: Boolean, restored: Boolean) {
        if (footstepsTracking.value && bleSwitchUsed) {
            stopFootstepTracking(false)
            emergencyAfterFootstepStop()
            return
        }
        emergencyStart(bleSwitchUsed, restored)
    }
    suspend fun startEmergencyCall() {
        // A null emergency contact ends the method without dialling.
        val contact = deleteOrganizationUseCase.getEmergencyContact()
        contact?.let { it ->
            // Numbers barely longer than the dial code have the dial code stripped
            val phone = if (it.phone.length < it.country.dialCode.length + 4) {
                it.phone.replace(it.country.dialCode, "")
            } else {
                it.phone
            }
            if (phone.isNotBlank()) {
                // Without call permission the method returns silently, with no error.
                if (PermissionUtils.hasCallPhonePermission(context)) {
                    context.callPhone(
                        phone
                    )
                }
            }
        }
    }

    /**
     * Starts only on a plan with supportsSync, when footsteps are not already tracked and no
     * emergency is active. FootstepsStarted is logged before the asynchronous validator runs, so
     * it is logged even if validation later rejects the start.
     */
    fun startFootstepTracking(bleSwitchUsed: Boolean, restored: Boolean) {
        val premium = premiumStatusProvider.get().premiumFlag.value
        if (premium.supportsSync && !footstepsTracking.value
            && emergencyState.value == EmergencyState.NotInEmergency) {
            analyticsLogger.logEvent(FootstepsStarted.INSTANCE)
            footstepTrackingStart(bleSwitchUsed, restored)
        }
    }

    /**
     * Dials only when the holder's secondFlag is set. The device config is read with the cache
     * bypassed, and a null or blank footstepsProPhoneNumber skips the call.
     */
    suspend fun startFootstepsProCall() {
        val footstepSyncManager = footstepSyncManagerProvider.get()
        if (!footstepSyncManager.secondFlag.value) {
            return
        }

        val deviceConfig = loadDeviceConfig(useCache = false)
        val phone = deviceConfig.footstepsProPhoneNumber
        if (!phone.isNullOrBlank()) {
            if (PermissionUtils.hasCallPhonePermission(context)) {
                context.callPhone(
                    phone
                )
            }
        }
    }

    /**
     * The device stopFootsteps call happens only for BLE presses, while the location and
     * preference cleanup in stopFootstepTrackingSecond runs for both.
     */
    fun stopFootstepTracking(bleSwitchUsed: Boolean) {
        analyticsLogger.logEvent(FootstepsStopped.INSTANCE)
        if (bleSwitchUsed) {
            withCoroutine {
                stopFootstepTrackingFirst()
            }
        }
        withCoroutine {
            stopFootstepTrackingSecond(bleSwitchUsed)
        }
    }

    /**
     * Checks run in this order: call permission (app starts only), location permission, location
     * services, then contacts. Each outcome is broadcast on the emergency status action.
     */
    suspend fun emergencyStartValidator(bleSwitchUsed: Boolean): TrackerStartResult {
        if (!bleSwitchUsed && !PermissionUtils.hasCallPhonePermission(context)) {
            sendStatusBroadcast("com.priveno.android.utils.consts.Actions.ACTION_EMERGENCY_STATUS_CHANGED", context, TrackerStartResult.MissingCallPermission)
            return TrackerStartResult.Ok
        }
        if (!locationProvider.hasLocationPermission()) {
            sendStatusBroadcast("com.priveno.android.utils.consts.Actions.ACTION_EMERGENCY_STATUS_CHANGED", context, TrackerStartResult.MissingPermissions)
            return TrackerStartResult.Ok
        }
        if (!locationProvider.isLocationProviderEnabled()) {
            sendStatusBroadcast("com.priveno.android.utils.consts.Actions.ACTION_EMERGENCY_STATUS_CHANGED", context, TrackerStartResult.LocationServicesTurnedOff)
            return TrackerStartResult.Ok
        }

        // ContactManager contacts are checked first. When that list is empty, OrganizationProvider
        // emergency contacts or a BLE trigger still yield Ok; otherwise NoContact is broadcast and
        // returned.
        val contact = organizationRepository.fetchEmergencyContacts()
        return when {
            contact.isNotEmpty() -> {
                sendStatusBroadcast("com.priveno.android.utils.consts.Actions.ACTION_EMERGENCY_STATUS_CHANGED", context, TrackerStartResult.Ok)
                TrackerStartResult.Ok
            }
            emergencyContactProvider.hasEmergencyContacts() || bleSwitchUsed -> {
                sendStatusBroadcast("com.priveno.android.utils.consts.Actions.ACTION_EMERGENCY_STATUS_CHANGED", context, TrackerStartResult.Ok)
                TrackerStartResult.Ok
            }
            else -> {
                sendStatusBroadcast("com.priveno.android.utils.consts.Actions.ACTION_EMERGENCY_STATUS_CHANGED", context, TrackerStartResult.NoContact)
                TrackerStartResult.NoContact
            }
        }
    }
    suspend fun footstepStartValidator(bleSwitchUsed: Boolean, silent: Boolean): TrackerStartResult {
        // A BLE press with secondFlag set passes at once, skipping the location and contact checks
        // below.
        if (bleSwitchUsed && footstepSyncManagerProvider.get().secondFlag.value) {
            sendStatusBroadcast("com.priveno.android.utils.consts.Actions.ACTION_FOOTSTEP_STATUS_CHANGED", context, TrackerStartResult.Ok)
            return TrackerStartResult.Ok
        } else if (!bleSwitchUsed
            && !PermissionUtils.hasCallPhonePermission(context)
            && footstepSyncManagerProvider.get().secondFlag.value) {
            sendStatusBroadcast("com.priveno.android.utils.consts.Actions.ACTION_FOOTSTEP_STATUS_CHANGED", context, TrackerStartResult.MissingCallPermission)
            return TrackerStartResult.Ok
        }

        if (!locationProvider.hasLocationPermission()) {
            sendStatusBroadcast("com.priveno.android.utils.consts.Actions.ACTION_FOOTSTEP_STATUS_CHANGED", context, TrackerStartResult.MissingPermissions)
            return TrackerStartResult.MissingPermissions
        }
        if (!locationProvider.isLocationProviderEnabled()) {
            sendStatusBroadcast("com.priveno.android.utils.consts.Actions.ACTION_FOOTSTEP_STATUS_CHANGED", context, TrackerStartResult.LocationServicesTurnedOff)
            return TrackerStartResult.LocationServicesTurnedOff
        }

        // NoContact needs no footsteps contacts, no check-in contacts and secondFlag clear.
        // Check-in contacts are consulted only when NormalApp.instance differs from
        // BusinessApp.instance.
        val hasFootstepsContacts: Boolean = organizationRepository.hasFootstepsContacts()
        if (!hasFootstepsContacts) {
            val footstepContact = if (NormalApp.instance != BusinessApp.instance) {
                emergencyContactProvider.hasCheckInContacts()
            } else {
                false
            }
            if (!footstepContact && !footstepSyncManagerProvider.get().secondFlag.value) {
                sendStatusBroadcast("com.priveno.android.utils.consts.Actions.ACTION_FOOTSTEP_STATUS_CHANGED", context, TrackerStartResult.NoContact)
                return TrackerStartResult.NoContact
            }
        }
        // silent suppresses only this final Ok broadcast. footstepTrackingStart passes its
        // restored flag here, so a restored session starts without announcing Ok.
        if (!silent) {
            sendStatusBroadcast("com.priveno.android.utils.consts.Actions.ACTION_FOOTSTEP_STATUS_CHANGED", context, TrackerStartResult.Ok)
        }
        return TrackerStartResult.Ok
    }

    /**
     * Receivers find the result in the "state" extra of an intent whose action is the given
     * string.
     */
    private fun sendStatusBroadcast(actionString: String, context: Context, result: TrackerStartResult) {
        val updateIntent = Intent(actionString)
        updateIntent.putExtra("state", result)
        context.sendBroadcast(updateIntent)
    }

    // A set bit in flags clears the matching status; the first cleared one wins
    fun updateContactStatus(flags: Int) {
        val inEmergency = (flags and 1) == 0
        val footstepsOn = (flags and 2) == 0
        val recentlyInEmergency = (flags and 4) == 0
        val footstepsOff = (flags and 8) == 0
        // Checked in this order, not bit order. flags 0 gives InEmergency, flags 1 gives
        // RecentlyInEmergency, flags 5 gives TrackingFootstepsOn, and flags 15 falls through to
        // Online or Offline depending on MainActivity.isVisible.
        val status = when {
            inEmergency -> ContactStatus.InEmergency
            recentlyInEmergency -> ContactStatus.RecentlyInEmergency
            footstepsOn -> ContactStatus.TrackingFootstepsOn
            footstepsOff -> ContactStatus.TrackingFootstepsOff
            MainActivity.isVisible -> ContactStatus.Online
            else -> ContactStatus.Offline
        }

        organizationProvider.updateStatus(status)
    }

    /**
     * isBeaconEmergency receives the caller's bleSwitchUsed, and isManual receives its restored
     * flag.
     */
    private fun footstepTrackingStart(
        isBeaconEmergency: Boolean,
        isManual: Boolean,
    ) {
        withCoroutine {
            val result = footstepStartValidator(isBeaconEmergency, isManual)

            if (result != TrackerStartResult.Ok) {
                return@withCoroutine
            }
            // Set before startTracking, so collectors see tracking as on from here; the preference
            // is written only after the push attempt.
            footstepsTrackingFlow.emit(true)

            val trackingId = locationProvider.startTracking(false, isBeaconEmergency)

            // The start push goes only to non-pro users. runCatching keeps a failed send from
            // skipping the preference write and the pro call below.
            if (!appPreferences.isProUser()) {
                runCatching {
                    sendPushFootstepNotificationUseCase.send(
                        true,
                        trackingId,
                        emergencyContactProvider.getOrganization(false)?.id
                    )
                }
            }

            appPreferences.put("is_tracking_footsteps", true)

            // The pro line is dialled only for an app start that is not a restore.
            if (isBeaconEmergency || isManual) {
                return@withCoroutine
            }

            startFootstepsProCall()
        }
    }

    private fun emergencyStart(
        isBeaconEmergency: Boolean,
        isManual: Boolean,
    ) {
        // This device sync runs in its own coroutine after a 300 ms delay, whether or not
        // validation below succeeds.
        withCoroutine {
            delay(300)
            val dc = bleManagementProvider.get() as DeviceConnector
            dc.syncState()
        }

        withCoroutine {
            // --------------------
            // Validate start
            // --------------------
            val result = emergencyStartValidator(isBeaconEmergency)

            if (result != TrackerStartResult.Ok) {
                // A failed beacon start is rolled back through stopEmergency(false), which the BLE
                // guard there does not block.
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

                // Re-entering the current state, as restoreEmergencyState does, only resumes
                // tracking that is enabled but idle; nothing is logged or persisted.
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

                // A beacon takeover only rewrites the state: no alert is logged and tracking is
                // not restarted. An app start during a beacon emergency is not caught here and
                // runs the full start below.
                appPreferences.setEmergencyState(state)
                emitStateDelayed(state)

                return@withCoroutine
            }

            /*
            * ---------------------------------
            * Normal emergency start
            * ---------------------------------
            */

            analyticsLogger.logEvent(
                if (isBeaconEmergency)
                    AlertStartedFromBeacon.INSTANCE
                else
                    AlertStartedFromApp.INSTANCE
            )

            val now = System.currentTimeMillis()

            // Persisted before the delayed emit, so the stored state leads the flow by 200 ms.
            appPreferences.setEmergencyState(state)

            emitStateDelayed(state)

            // Start location tracking
            locationProvider.startTracking(
                true,
                isBeaconEmergency
            )

            // Only an app start that is not a restore calls the emergency contact.
            if (isBeaconEmergency || isManual) {
                return@withCoroutine
            }

            startEmergencyCall()
        }
    }

    private suspend fun stopFootstepTrackingFirst() {
        val dc = bleManagementProvider.get() as DeviceConnector
        dc.stopFootsteps()
    }

    private suspend fun stopFootstepTrackingSecond(isBeaconEmergency: Boolean) {
        run {
            // The end time is the current time in whole seconds plus one; for example, 12,345,678
            // ms gives 12,346.
            val trackingId = locationProvider.stopTracking(
                System.currentTimeMillis() / 1000 + 1,
                isBeaconEmergency
            )

            footstepsTrackingFlow.emit(false)

            // The stop push goes only to pro users on a BLE stop. Failures are swallowed so the
            // preference is still cleared.
            if (appPreferences.isProUser() && isBeaconEmergency) {
                runCatching {
                    sendPushFootstepNotificationUseCase.send(
                        false,
                        trackingId,
                        emergencyContactProvider.getOrganization(false)?.id
                    )
                }
            }

            appPreferences.put("is_tracking_footsteps", false)
        }
    }

    private fun stopEmergencyAction(isBeaconEmergency: Boolean) {
        withCoroutine {

            // --------------------
            // 1. Calculate timestamps
            // --------------------
            val now = System.currentTimeMillis() / 1000 + 1
            // Tracking is stopped with the beacon flag always true, whatever started the
            // emergency.
            locationProvider.stopTracking(now, true)

            // --------------------
            // 2. Send "stop" notification
            // --------------------
            if (appPreferences.getEmergencyState() != EmergencyState.NotInEmergency) {
                runCatching {
                    notificationForFootsteps.sendPushEmergencyNotification(
                        locationProvider.trackingId,
                        now
                    )
                }
            }

            // --------------------
            // 3. Update state
            // --------------------
            val state = EmergencyState.NotInEmergency

            appPreferences.setEmergencyState(state)

            emitStateDelayed(state)


            // If emergency triggered by beacon -> stop here
            if (isBeaconEmergency) {
                return@withCoroutine
            }

            // --------------------
            // 4. Finish footsteps tracking
            // --------------------
            val dc = bleManagementProvider.get() as DeviceConnector
            // App stops also end footsteps on the device and then resync it through
            // stopEmergencyCall.
            dc.stopFootsteps()

            // --------------------
            // 5. End call if needed (when not caused by beacon)
            // --------------------
            stopEmergencyCall()
        }
    }

    /**
     * Only resyncs the BLE device state through DeviceConnector.syncState.
     */
    private suspend fun stopEmergencyCall() {
        val dc = bleManagementProvider.get() as DeviceConnector
        dc.syncState()
    }

    /**
     * Emits after 200 ms in a separate coroutine, so the caller continues without waiting and the
     * flow lags the persisted preference.
     */
    private fun emitStateDelayed(
        state: EmergencyState
    ) {
        withCoroutine {
            delay(200)
            emergencyStateFlow.emit(state)
        }
    }

    // A BLE switch press during footstep tracking escalates to a beacon emergency.
    private fun emergencyAfterFootstepStop() = emergencyStart(true, false)
}
