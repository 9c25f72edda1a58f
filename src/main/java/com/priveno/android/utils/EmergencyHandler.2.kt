package com.priveno.android.utils

import android.content.Context
import android.content.Intent
import app.account.NormalApp
import account.currentApp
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
import intents.IntentHelper
import inject.BleStateProvider
import app.analytics.event.AnalyticsManager
import repository.UserStatusRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Tracks the emergency state and the footstep-tracking flag, both seeded from AppPreferences, and
 * replays them through restoreEmergencyState when it is built, so constructing it can restart an
 * alert or tracking.
 */
class EmergencyHandler(
    private val context: Context,
    private val organizationProvider: UserStatusRepository,
    private val notificationForFootsteps: NotificationActions,
    private val sendPushFootstepNotificationUseCase: SendPushFootstepNotificationUseCase,
    private val bleManagementProvider: BleStateProvider<IBeaconMonitor>,
    private val appPreferences: AppPreferences,
    private val organizationRepository: ContactManager,
    private val locationProvider: LocationProvider,
    private val analyticsLogger: AnalyticsManager,
    private val deleteOrganizationUseCase: ContactUseCases,
    private val premiumStatusProvider: BleStateProvider<PremiumManager>,
    private val emergencyContactProvider: OrganizationProvider,
    private val loadDeviceConfig: LoadDeviceConfigUseCase,
    private val footstepSyncManagerProvider: BleStateProvider<ToggleStateHolder>,
) {

    private val _stateChange = MutableStateFlow(appPreferences.getEmergencyState())
    private val stateChange = _stateChange.asStateFlow()

    private val _footstepTrackingStarted = MutableStateFlow(appPreferences.isTrackingFootsteps())
    private val footstepTrackingStarted = _footstepTrackingStarted.asStateFlow()

    init {
        restoreEmergencyState()
    }

    fun isInEmergency(): Boolean {
        return stateChange.value != EmergencyState.NotInEmergency
    }

    fun restoreEmergencyState() {
        if (stateChange.value != EmergencyState.NotInEmergency) {
            // A persisted emergency takes precedence, so footstep tracking is resumed only when no
            // emergency was stored. BeaconInEmergency is replayed as a BLE-switch start.
            startEmergency(stateChange.value == EmergencyState.BeaconInEmergency, true)
        } else {
            if (footstepTrackingStarted.value) {
                startFootstepTracking(true, false)
            }
        }
    }
    fun stopEmergency(bleSwitchUsed: Boolean) {
        // A BLE switch cannot end an app-started emergency and does nothing while footsteps are
        // tracked. Both cases return before AlertEnded is logged.
        if ((bleSwitchUsed && stateChange.value == EmergencyState.AppInEmergency) ||
            (bleSwitchUsed && footstepTrackingStarted.value)) return
        analyticsLogger.logEvent(AlertEnded)
        System.currentTimeMillis()
        withCoroutine {
            stopEmergencyAction(this@EmergencyHandler, bleSwitchUsed)
        }
    }
    fun startEmergency(bleSwitchUsed: Boolean, restored: Boolean) {
        // A BLE switch press during footstep tracking stops tracking as a non-switch stop and
        // escalates through emergencyAfterFootstepStop instead of emergencyStart.
        if (footstepTrackingStarted.value && bleSwitchUsed) {
            stopFootstepTracking(false)
            withCoroutine {
                emergencyAfterFootstepStop(this@EmergencyHandler)
            }
            return
        }
        withCoroutine { emergencyStart(this@EmergencyHandler, bleSwitchUsed, restored) }
    }
    suspend fun startEmergencyCall() {
        val contact = deleteOrganizationUseCase.getEmergencyContact()
        contact?.let { it ->
            // Numbers barely longer than the dial code have the dial code stripped
            val phone = if (it.phone.length < it.country.dialCode.length + 4) {
                it.phone.replace(it.country.dialCode, "")
            } else {
                it.phone
            }
            // A number left blank after stripping, or a missing CALL_PHONE permission, skips the
            // call without any signal.
            if (phone.isNotBlank()) {
                if (PermissionUtils.hasCallPhonePermission(context)) {
                    IntentHelper.startCall(
                        context,
                        phone
                    )
                }
            }
        }
    }

    fun startFootstepTracking(bleSwitchUsed: Boolean, restored: Boolean) {
        val premium = premiumStatusProvider.get().premiumFlag.value
        // Footsteps start only with premium sync support, when not already tracking and when no
        // emergency is active.
        if (premium.supportsSync && !footstepTrackingStarted.value
            && stateChange.value == EmergencyState.NotInEmergency) {
            analyticsLogger.logEvent(FootstepsStarted)
            withCoroutine {
                footstepTrackingStart(this@EmergencyHandler, restored, bleSwitchUsed)
            }
        }
    }

    suspend fun startFootstepsProCall() {
        val footstepSyncManager = footstepSyncManagerProvider.get()
        // Without secondFlag no config is loaded and no call is made.
        if (!footstepSyncManager.secondFlag.value) {
            return
        }

        val deviceConfig = loadDeviceConfig(invalidate = true)
        val phone = deviceConfig.footstepsProPhoneNumber
        if (!phone.isNullOrBlank()) {
            if (PermissionUtils.hasCallPhonePermission(context)) {
                IntentHelper.startCall(
                    context,
                    phone
                )
            }
        }
    }

    fun stopFootstepTracking(bleSwitchUsed: Boolean) {
        analyticsLogger.logEvent(FootstepsStopped)
        // The first stop step runs only for a BLE switch stop. The second always runs, in its own
        // coroutine.
        if (bleSwitchUsed) {
            withCoroutine {
                stopFootstepTrackingFirst(this@EmergencyHandler)
            }
        }
        withCoroutine {
            stopFootstepTrackingSecond(this@EmergencyHandler, bleSwitchUsed)
        }
    }

    /**
     * Checks run in order: call permission (skipped for a BLE switch), location permission,
     * location services, contacts. Every outcome is broadcast as the "state" extra. The return
     * value is NoContact only when no contact of either kind exists and the switch was not used.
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

        val contact = organizationRepository.fetchEmergencyContacts()
        return when {
            contact.isNotEmpty() -> {
                sendStatusBroadcast("com.priveno.android.utils.consts.Actions.ACTION_EMERGENCY_STATUS_CHANGED", context, TrackerStartResult.Ok)
                TrackerStartResult.Ok
            }
            // A BLE switch start is allowed even with no emergency contacts.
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
        // A BLE switch start with secondFlag set skips the permission, location and contact
        // checks.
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

        val hasFootstepsContacts: Boolean = organizationRepository.hasFootstepsContacts()
        if (!hasFootstepsContacts) {
            // Check-in contacts count as footstep contacts only in NormalApp.
            val footstepContact = if (currentApp == NormalApp) {
                emergencyContactProvider.hasCheckInContacts()
            } else {
                false
            }
            // With secondFlag set, footsteps may start with no contacts at all.
            if (!footstepContact && !footstepSyncManagerProvider.get().secondFlag.value) {
                sendStatusBroadcast("com.priveno.android.utils.consts.Actions.ACTION_FOOTSTEP_STATUS_CHANGED", context, TrackerStartResult.NoContact)
                return TrackerStartResult.NoContact
            }
        }
        // silent suppresses only the success broadcast. Failures are always broadcast.
        if (!silent) {
            sendStatusBroadcast("com.priveno.android.utils.consts.Actions.ACTION_FOOTSTEP_STATUS_CHANGED", context, TrackerStartResult.Ok)
        }
        return TrackerStartResult.Ok
    }

    private fun sendStatusBroadcast(actionString: String, context: Context, result: TrackerStartResult) {
        val updateIntent = Intent(actionString)
        updateIntent.putExtra("state", result)
        context.sendBroadcast(updateIntent)
    }

    // A set bit in flags clears the matching status; the first cleared one wins
    fun updateContactStatus(flags: Int) {
        // A clear bit selects a status, tested in the order bit 0, bit 2, bit 1, bit 3. For
        // example, flags 13 (1101) has bits 0 and 2 set and bit 1 clear, giving
        // TrackingFootstepsOn. With flags 15 the status depends only on MainActivity.isVisible.
        val n = (flags and 1) == 0
        val p = (flags and 2) == 0
        val op = (flags and 4) == 0
        val oc = (flags and 8) == 0
        val s = when {
            n -> ContactStatus.InEmergency
            op -> ContactStatus.RecentlyInEmergency
            p -> ContactStatus.TrackingFootstepsOn
            oc -> ContactStatus.TrackingFootstepsOff
            MainActivity.isVisible -> ContactStatus.Online
            else -> ContactStatus.Offline
        }

        organizationProvider.updateStatus(s)
    }
}
