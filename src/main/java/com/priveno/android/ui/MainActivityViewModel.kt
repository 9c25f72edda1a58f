package com.priveno.android.ui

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
import com.priveno.android.utils.EmergencyHandler
import com.priveno.android.utils.LocationProvider
import com.priveno.android.utils.OrganizationProvider
import com.priveno.android.utils.SubscriptionManager
import com.priveno.android.utils.contacts.ContactManager
import com.priveno.android.utils.premium.PremiumManager
import com.pelreno.Styler
import config.ConfigRepository
import com.priveno.android.footstepsPro.FootstepsProHandlerImpl
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import repository.UserStatusRepository
import app.callback.MemberServiceRepository
import com.priveno.android.utils.SubscriptionManager2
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
 * @property contactStatusUseCase Writes this user's online status (UserStatusRepository).
 * @property memberRepository The member service repository.
 * @property preferences An AppPreferences instance for managing application preferences.
 * @property emergencyHandler An EmergencyHandler instance.
 * @property premiumManager A PremiumManager instance.
 * @property subscriptionManager The login, device config and user observer (SubscriptionManager).
 * @property authorizationUseCase A LogoutUserUseCase instance.
 * @property contactManager A ContactManager instance.
 * @property locationUseCase A LocationUseCase instance.
 * @property userUseCase A UserUseCases instance.
 * @property userSessionUseCase A UserUseCases instance.
 * @property organizationManager An OrganizationProvider instance.
 * @property billingManager The billing manager (SubscriptionManager2).
 * @property syncRapidUser A SyncRapidUserUseCase instance.
 * @property b2BHandler A B2BHandler instance.
 * @property footstepsProHandler The footsteps-pro handler (its flags in toggleState).
 */
class MainActivityViewModel(
    val configServiceRepository: ConfigRepository,
    val styler: Styler,
    val deviceConnector: DeviceConnector,
    val beaconStateProvider: BeaconStateProvider,
    val locationProvider: LocationProvider,
    val contactStatusUseCase: UserStatusRepository,
    val memberRepository: MemberServiceRepository,
    val preferences: AppPreferences,
    val emergencyHandler: EmergencyHandler,
    val premiumManager: PremiumManager,
    val subscriptionManager: SubscriptionManager,
    val authorizationUseCase: LogoutUserUseCase,
    val contactManager: ContactManager,
    val locationUseCase: LocationUseCase,
    val userUseCase: UserUseCases,
    val userSessionUseCase: UserUseCases,
    val organizationManager: OrganizationProvider,
    val billingManager: SubscriptionManager2,
    val syncRapidUser: SyncRapidUserUseCase,
    val b2BHandler: B2BHandler,
    val footstepsProHandler: FootstepsProHandlerImpl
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
            // ConfigServiceRepositoryImpl, and any failure from deviceCheckIn. On failure the
            // success callback never runs and preferences stay untouched, because no onFailure
            // branch logs or rethrows the error.
            runCatching {
                (configServiceRepository as ConfigServiceRepositoryImpl)
                    .deviceApi
                    .value
                    .deviceCheckIn()
            }.onSuccess { dto ->
                preferences.saveString("device_check_in", Json.encodeToString(DeviceCheckInDto.serializer(), dto))
                preferences.notifyChanged("device_check_in")
            }
        }
    }
}
