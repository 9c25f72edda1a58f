package com.priveno.android.ui

import analytics.AnalyticsTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.checkin.DeviceCheckInDto
import com.priveno.android.b2b.B2BHandler
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.ble.DeviceConnector
import com.priveno.android.network.repository.config.ConfigServiceRepositoryImpl
import com.priveno.android.useCases.authorization.LogoutUserUseCase
import com.priveno.android.useCases.businessPortal.SyncRapidUserUseCase
import com.priveno.android.useCases.location.LocationUseCase
import com.priveno.android.useCases.user.UserUseCases
import com.priveno.android.utils.BleHelper
import com.priveno.android.utils.EmergencyHandler
import com.priveno.android.utils.LocationProvider
import com.priveno.android.utils.OrganizationProvider
import com.priveno.android.utils.SubscriptionManager
import com.priveno.android.utils.contacts.ContactManager
import com.priveno.android.utils.premium.PremiumManager
import com.pelreno.Styler
import config.ConfigRepository
import app.state.ToggleStateHolder
import kotlinx.coroutines.launch
import navigation.NavigationHandler
import app.storage.AppPreferences

/**
 * MainActivityViewModel is a ViewModel for the main activity of the application.
 * On creation it fetches the device check-in and caches it in the preferences.
 *
 * @property configServiceRepository A ConfigRepository instance for configuration service operations.
 * @property styler A Styler instance.
 * @property deviceConnector A DeviceConnector instance.
 * @property beaconStateProvider A BeaconStateProvider instance.
 * @property locationProvider A LocationProvider instance.
 * @property analyticsTracker An AnalyticsTracker instance.
 * @property navigationHandler A NavigationHandler instance.
 * @property preferences An AppPreferences instance for managing application preferences.
 * @property emergencyHandler An EmergencyHandler instance.
 * @property premiumManager A PremiumManager instance.
 * @property bleHelper A BleHelper instance.
 * @property authorizationUseCase A LogoutUserUseCase instance.
 * @property contactManager A ContactManager instance.
 * @property locationUseCase A LocationUseCase instance.
 * @property userUseCase A UserUseCases instance.
 * @property userSessionUseCase A UserUseCases instance.
 * @property organizationManager An OrganizationProvider instance.
 * @property subscriptionManager A SubscriptionManager instance.
 * @property syncRapidUser A SyncRapidUserUseCase instance.
 * @property b2BHandler A B2BHandler instance.
 * @property footstepsProHandler A ToggleStateHolder instance.
 */
class MainActivityViewModel(
    private val configServiceRepository: ConfigRepository,
    private val styler: Styler,
    private val deviceConnector: DeviceConnector,
    private val beaconStateProvider: BeaconStateProvider,
    private val locationProvider: LocationProvider,
    private val analyticsTracker: AnalyticsTracker,
    private val navigationHandler: NavigationHandler,
    private val preferences: AppPreferences,
    private val emergencyHandler: EmergencyHandler,
    private val premiumManager: PremiumManager,
    private val bleHelper: BleHelper,
    private val authorizationUseCase: LogoutUserUseCase,
    private val contactManager: ContactManager,
    private val locationUseCase: LocationUseCase,
    private val userUseCase: UserUseCases,
    private val userSessionUseCase: UserUseCases,
    private val organizationManager: OrganizationProvider,
    private val subscriptionManager: SubscriptionManager,
    private val syncRapidUser: SyncRapidUserUseCase,
    private val b2BHandler: B2BHandler,
    private val footstepsProHandler: ToggleStateHolder
) : ViewModel() {

    /**
     * Runs once per ViewModel instance, so the check-in is fetched again only when a new instance
     * is created, not on configuration changes that keep this one alive. The coroutine belongs to
     * viewModelScope, so a fetch still in flight when the ViewModel is cleared is cancelled and
     * stores nothing.
     */
    init {
        // Fetch the device check-in and cache it in the preferences.
        viewModelScope.launch {
            // Every exception thrown inside this block is captured here. That includes a
            // ClassCastException when the injected ConfigRepository is not a
            // ConfigServiceRepositoryImpl, and any failure from getDeviceCheckIn. On failure the
            // success callback never runs and preferences stay untouched, because no onFailure
            // branch logs or rethrows the error.
            runCatching {
                (configServiceRepository as ConfigServiceRepositoryImpl)
                    .deviceApi
                    .value
                    .getDeviceCheckIn()
            }.onSuccess { dto ->
                preferences.putEncoded("device_check_in", dto, DeviceCheckInDto.serializer())
                preferences.remove("device_check_in")
            }
        }
    }
}
