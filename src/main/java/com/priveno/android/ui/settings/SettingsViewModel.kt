/*
 * Builds the settings screen's row list and turns the screen's actions into one-off UI events that
 * the view collects from a single shared flow. The row list depends on the user's premium access
 * level and the device config, and is rebuilt whenever the access level emits and whenever the
 * screen reports it is shown. Row clicks go through handleEvent, which first checks whether the
 * row is enabled and then dispatches on its id. Some clicks only emit navigation events, while
 * others first call a use case and then report the outcome. Logout and one-shot config reads are
 * separate entry points that also run in the view model's scope.
 */
package com.priveno.android.ui.settings

import app.analytics.event.AnalyticsManager
import app.analytics.event.FakeCall
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priveno.android.R
import com.priveno.android.model.config.DeviceConfig
import com.priveno.android.model.config.LinkConfigItem
import com.priveno.android.model.contact.ContactStatus
import com.priveno.android.useCases.PhoneUseCase
import com.priveno.android.useCases.authorization.LogoutUserUseCase
import com.priveno.android.useCases.config.LoadDeviceConfigUseCase
import com.priveno.android.useCases.user.UserProfileUseCases
import com.priveno.android.utils.networkStatus.NoInternetException
import com.priveno.android.utils.premium.PremiumManager
import repository.UserStatusRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.plans.FreePlan
import settingsevent.ContactSupport
import settingsevent.RowClicked
import settingsevent.ItemsLoaded
import settingsevent.LoggedOut
import settingsevent.ManageAccount
import settingsevent.NavigateBack
import settingsevent.NoInternetError
import settingsevent.OpenAbout
import settingsevent.ScreenShown
import settingsevent.OpenDeviceSettings
import settingsevent.OpenHelp
import settingsevent.OpenLink
import settingsevent.PremiumUpsell
import settingsevent.SettingsAction
import settingsevent.BackClicked
import settingsevent.SettingsUiEvent
import settingsevent.ShowSnackBar
import settingsevent.ToggleNotifications
import app.model.phone.SettingsItem
import snackbar.SnackBarMessage

class SettingsViewModel(
    private val callUseCase: PhoneUseCase,
    private val analyticsManager: AnalyticsManager,
    private val deviceConfigUseCase: LoadDeviceConfigUseCase,
    private val userUseCase: UserProfileUseCases,
    private val contactManager: UserStatusRepository,
    private val authorizationUseCase: LogoutUserUseCase,
    private val premiumManager: PremiumManager,
) : ViewModel() {

    /**
     * No replay and no buffer: with no collector, emit returns at once and the event is lost. An
     * ItemsLoaded sent before the screen subscribes is dropped, and ScreenShown asks for the list
     * again.
     */
    private val eventFlow = MutableSharedFlow<SettingsUiEvent>()
    /**
     * Despite its name, this flow carries every UI event the screen reacts to (navigation,
     * snackbars, errors), not only the row list.
     */
    val items = eventFlow.asSharedFlow()


    init {
        // Each value emitted by accessLevel triggers a full rebuild, so a plan change updates row
        // titles and enabled states without the screen asking.
        premiumManager.accessLevel.onEach {
            postItemList()
        }.launchIn(viewModelScope)
    }

    private suspend fun postItemList() {
        val config = deviceConfigUseCase(true)
        // Reads the current level rather than the value passed to onEach, so a rebuild started by
        // ScreenShown uses the same source.
        val premium = premiumManager.accessLevel.value
        val items = listOf(
            SettingsItem(
                id = R.id.notifications,
                icon = R.drawable.ic_notification,
                title = R.string.mute_group_notifications
            ),
            SettingsItem(
                id = R.id.customSoundsItem,
                icon = R.drawable.ic_custom_sound,
                title = if (premium == FreePlan.FREE) R.string.CTA_premium else R.string.custom_sounds
            ),
            SettingsItem(
                enabled = premium.customSounds,
                id = R.id.callSounds,
                icon = R.drawable.ic_sound,
                title = R.string.label_device_sound,
            ),
            SettingsItem(
                enabled = premium.hasBackup,
                id = R.id.fakeCall,
                icon = R.drawable.ic_call,
                title = R.string.fake_call
            ),
            SettingsItem(
                showArrow = false,
                id = R.id.manageAccount,
                icon = R.drawable.ic_profile,
                title = R.string.manage_my_account
            ),
            SettingsItem(
                id = R.id.about,
                icon = R.drawable.ic_info_outline,
                title = R.string.about
            ),
            SettingsItem(
                id = R.id.support,
                icon = R.drawable.ic_support,
                title = R.string.talk_to_support
            ),
            SettingsItem(
                id = R.id.help,
                icon = R.drawable.ic_help,
                title = R.string.help
            ),
        ).toMutableList()

        // With no legal documents configured, the About row is removed, so the list has seven rows
        // instead of eight.
        if (config.legalDocsItems.isEmpty()) {
            items.removeAll { it.id == R.id.about }
        }

        // The checked state is set on the already-built item; if no notifications row is found,
        // the safe call skips it.
        items.firstOrNull { it.id == R.id.notifications }
            ?.checked = userUseCase.shouldUpdateProfile()
        eventFlow.emit(ItemsLoaded(items))
    }

    private suspend fun fakeCall() {
        // Analytics is tracked only on success, before the confirmation snackbar; any failure
        // other than NoInternetException gets the generic error snackbar.
        callUseCase().onSuccess {
            analyticsManager.track(FakeCall.INSTANCE)
            eventFlow.emit(ShowSnackBar(SnackBarMessage(R.string.fake_call_success)))
        }.onFailure {
            if (it is NoInternetException)
                eventFlow.emit(NoInternetError)
            else
                eventFlow.emit(ShowSnackBar(SnackBarMessage(R.string.fake_call_error)))
        }
    }

    fun handleEvent(it: SettingsAction) {
        // Each action runs in its own coroutine, so a slow fake call or config load does not block
        // later clicks.
        viewModelScope.launch {
            when (it) {
                is ScreenShown -> postItemList()
                is BackClicked -> eventFlow.emit(NavigateBack)
                is RowClicked -> {
                    val item = it.item
                    // The enabled check comes before the id dispatch. For example, callSounds with
                    // customSounds false emits PremiumUpsell, not OpenDeviceSettings.
                    if (item.enabled.not()) {
                        eventFlow.emit(PremiumUpsell)
                    } else
                        when (item.id) {
                            R.id.manageAccount -> eventFlow.emit(ManageAccount)
                            R.id.notifications -> eventFlow.emit(ToggleNotifications)
                            R.id.customSoundsItem -> eventFlow.emit(PremiumUpsell)
                            R.id.callSounds -> eventFlow.emit(OpenDeviceSettings)
                            R.id.fakeCall -> fakeCall()
                            R.id.about -> eventFlow.emit(OpenAbout)
                            R.id.support -> handleSupportClicked()
                            R.id.help -> eventFlow.emit(OpenHelp)
                        }
                }
            }

        }
    }

    private suspend fun handleSupportClicked() {
        // The config is loaded again on each click, so link changes are picked up without
        // rebuilding the list.
        val config = deviceConfigUseCase(true)
        val contactItem: LinkConfigItem? = config.legalDocsItems.firstOrNull {
            it.tag == "support"
        }
        // Only the first item tagged "support" counts. If it is missing or disabled, the screen
        // falls back to its own ContactSupport handling.
        if (contactItem != null && contactItem.enabled)
            eventFlow.emit(OpenLink(contactItem.link))
        else
            eventFlow.emit(ContactSupport)
    }

    fun logout() {
        viewModelScope.launch {
            // The status is set to Offline before logout is attempted, and it is not restored if
            // logout fails.
            contactManager.updateStatus(ContactStatus.Offline)
            authorizationUseCase.logoutUser().onSuccess {
                // A successful call can still report false, which shows a retry snackbar instead
                // of LoggedOut.
                if (it) {
                    eventFlow.emit(LoggedOut)
                } else {
                    eventFlow.emit(ShowSnackBar(SnackBarMessage(msgStr = "Logout failed please try again later")))
                }
            }.onFailure {
                // Other errors show their localized message, or a generic text when that message
                // is null.
                if (it is NoInternetException)
                    eventFlow.emit(NoInternetError)
                else
                    eventFlow.emit(
                        ShowSnackBar(
                            SnackBarMessage(
                                msgStr = it.localizedMessage ?: "Unexpected error Try again later"
                            )
                        )
                    )
            }
        }
    }

    fun getDeviceConfig(callback: (DeviceConfig) -> Unit) {
        viewModelScope.launch {
            // The callback runs inside the coroutine after the load finishes, and is never invoked
            // if the scope is cancelled first.
            callback.invoke(deviceConfigUseCase(true))
        }
    }
}
