/*
 * Drives the home screen by watching organization, contacts, emergency, connection and pairing
 * flows in viewModelScope. On construction it requests the FCM token and hands the task to
 * HomeViewModelTaskListener, which registers the device. Organization changes trigger
 * refreshSettingsIcon, which emits an effect. The other four flows all call refreshState.
 * resolveStatusColor reads the current flow values on demand instead of from emitted state.
 */
package com.priveno.android.ui.home

import android.graphics.Color
import androidx.lifecycle.viewModelScope
import ble.model.ConnectionState
import com.google.firebase.messaging.FirebaseMessaging
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.ble.DeviceConnector
import com.priveno.android.ble.features.pairing.model.PairStatus
import com.priveno.android.model.EmergencyState
import com.priveno.android.useCases.fcm.RegisterDeviceUseCase
import com.priveno.android.useCases.user.UserProfileUseCases
import com.priveno.android.utils.BaseViewModel
import com.priveno.android.utils.EmergencyHandler
import com.priveno.android.utils.LocationProvider
import com.priveno.android.utils.OrganizationManager
import com.priveno.android.utils.contacts.ContactManager
import com.pelreno.Styler
import home.HomeEffect
import home.ViewModelOptions
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.storage.AppPreferences

class HomeViewModel(
    val fcmUseCase: RegisterDeviceUseCase,
    val userUseCase: UserProfileUseCases,
    val contactManager: ContactManager,
    locationProvider: LocationProvider,
    val deviceConnector: DeviceConnector,
    val beaconStateProvider: BeaconStateProvider,
    val emergencyHandler: EmergencyHandler,
    val organizationManager: OrganizationManager,
    private val styler: Styler,
    private val preferences: AppPreferences,
) : BaseViewModel<ViewModelOptions, Unit, HomeEffect>(ViewModelOptions(hasState = false, hasEffect = true)) {

    companion object {
        /**
         * Static and taking the view model, so flow callbacks and extension functions can share
         * it; it ignores the triggering value and rereads the contacts each time.
         */
        @JvmStatic
        fun refreshState(viewModel: HomeViewModel) {
            // Runs on every contacts, emergency, connection and pairing change, and re-emits the
            // state with the current emergency flag.
            val emergencyActive = viewModel.contactManager.hasFriendInEmergency()
            viewModel.emitState { it.copy(emergencyActive = emergencyActive) }
        }
    }

    /**
     * Passed through unchanged; nothing here collects it.
     */
    val locationState = locationProvider.providerEnabledFlow

    init {
        FirebaseMessaging.getInstance().token.addOnCompleteListener(HomeViewModelTaskListener(this))

        viewModelScope.launch {
            // collect suspends for as long as the flow keeps emitting, so it gets its own
            // coroutine.
            organizationManager.organizationAsFlow.collect { refreshSettingsIcon() }
        }

        // The emitted values are discarded; each emission only serves as a trigger to recompute.
        contactManager.contactsFlow.onEach { refreshState(this@HomeViewModel) }.launchIn(viewModelScope)
        emergencyHandler.emergencyState
            .onEach { refreshState(this@HomeViewModel) }.launchIn(viewModelScope)
        beaconStateProvider.connectionState.onEach { refreshState(this@HomeViewModel) }.launchIn(viewModelScope)
        beaconStateProvider.pairStatus.onEach { refreshState(this@HomeViewModel) }.launchIn(viewModelScope)
    }

    // Picks the status colour from the style sheet; falls back to black, or half-transparent black when [android] is false.
    fun resolveStatusColor(android: Boolean): Int {
        // A beacon counts as paired if either the saved beacon or the live pair status says so.
        // Emergency outranks pairing, and anything not connected falls back even when paired. For
        // example, connected with no emergency and a saved paired beacon gives $primaryColor. A
        // null style sheet or missing key also falls back. The backslash keeps the literal dollar
        // sign in the key.
        return (if ((preferences.getSavedBeacon()?.paired == true)
        || (beaconStateProvider.pairStatus.value == PairStatus.Paired)) true else false).let { beaconPaired ->
            (if ((beaconStateProvider.connectionState.value == ConnectionState.Connected) && (emergencyHandler.emergencyState.value == EmergencyState.BeaconInEmergency)) styler.styleSheet?.getColor("\$redColor")
            else if ((beaconStateProvider.connectionState.value == ConnectionState.Connected) && beaconPaired) styler.styleSheet?.getColor("\$primaryColor")
            else if (beaconStateProvider.connectionState.value == ConnectionState.Connected) styler.styleSheet?.getColor("\$pastEmergencyColor")
            else null) ?: Color.parseColor(if (android) "#000000" else "#80000000")
        }
    }
}
