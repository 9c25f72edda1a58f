/*
 * Drives the contact detail screen: it loads one contact, keeps a mutable working copy beside an
 * original snapshot, and turns UI events into state updates and one-shot effects through
 * BaseViewModel's emitState and emitEffect. Setting toggles flip fields on the working copy at
 * once and are recorded in pendingChanges by setting key, while name and email edits are found by
 * comparing the working copy with the snapshot. loadContactData must succeed before most events
 * act, because it sets both lateinit contacts. Save sends contact edits and pending settings
 * through ContactUseCases and closes the screen only if both calls succeed.
 */
package com.priveno.android.ui.contactDetail

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.network.checkin.DeviceCheckInDto
import com.priveno.android.R
import com.priveno.android.extensions.launchCoroutine
import com.priveno.android.model.businessPortal.Dispatcher
import com.priveno.android.model.checkIn.DeviceCheckIn
import com.priveno.android.model.contact.CallCenter
import com.priveno.android.model.contact.Contact
import com.priveno.android.model.contact.ContactStatus
import com.priveno.android.model.contact.ContactType
import com.priveno.android.model.contact.OptInStatus
import com.priveno.android.utils.BaseViewModel
import com.priveno.android.utils.contacts.ContactManager
import com.priveno.android.utils.networkStatus.NoInternetException
import com.priveno.android.utils.premium.PremiumManager
import detail.CallContactEffect
import detail.CloseScreenEffect
import detail.ConfirmDeleteEffect
import app.contact.detail.ContactDetailDelete
import detail.ContactDetailEffect
import detail.ContactDetailEvent
import app.contact.detail.ContactDetailFragmentArgs
import app.contact.detail.ContactDetailInfo
import app.contact.detail.ContactDetailLocation
import app.contact.detail.ContactDetailState
import detail.HelpEffect
import detail.NavigateBackEffect
import app.contact.detail.NoInternetEffect
import detail.OpenCheckInEffect
import detail.OptInState
import detail.RequestCallPermissionEffect
import detail.ShareEffect
import app.contact.detail.ShowMessageEffect
import flavor.Flavor
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import app.storage.AppPreferences
import settings.BeaconAlertSetting
import settings.CallNumberSetting
import settings.EmailNotificationSetting
import settings.FootstepsSetting
import settings.LowBatterySetting
import settings.NudgeSetting
import settings.PushNotificationSetting
import settings.SettingItem
import settings.TextMessageSetting
import app.theme.AppColors
import theme.DefaultStatusColor
import usecases.ContactUseCases
import app.common.CommonUtils.isValidEmail
import app.common.PermissionUtils.hasCallPhonePermission as hasCallPermission

/**
 * Starts in a loading state with an empty, hidden info block, no settings sections and no opt-in,
 * so the screen shows only a loader until loadContactData calls updateDetail.
 */
class ContactDetailViewModel(
    private val contactUseCases: ContactUseCases,
    private val premiumManager: PremiumManager,
    private val preferences: AppPreferences,
    contactManager: ContactManager,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<ContactDetailState, ContactDetailEvent, ContactDetailEffect>(
    ContactDetailState(
        true,
        ContactDetailInfo(
            false,
            ContactStatus.Offline,
            "",
            "",
            "",
            "",
            null,
            false,
            "",
            emptyList(),
            false,
            false,
            false,
            null
        ),
        ContactDetailLocation(false),
        emptyMap(),
        OptInState(false, OptInStatus.Undefined),
        false,
        ContactDetailDelete(false, false),
        false
    )
) {

    /**
     * Both navigation arguments are read once at construction; loadContactData prefers contact and
     * falls back to fetching by contactPhone.
     */
    private val contactPhone: String? =
        ContactDetailFragmentArgs.fromSavedStateHandle(savedStateHandle).contactPhone
    private val contact: Contact? = ContactDetailFragmentArgs.fromSavedStateHandle(savedStateHandle).contact
    /**
     * Maps a setting key such as "set_nudge" to the value the user wants saved; the map is sent
     * as-is by sendChangeToServer and is not cleared afterwards.
     */
    private val pendingChanges = HashMap<String, Boolean>()
    /** A copy of the contact before modifications */
    private lateinit var _originalContact: Contact
    /**
     * Working copy that toggles and field edits mutate or replace; it is compared against
     * _originalContact to decide whether anything needs saving.
     */
    internal lateinit var _contactData: Contact

    /**
     * Both observers start with the ViewModel and stop when viewModelScope is cancelled.
     */
    init {
        // Observe contacts from ContactManager to keep the status up to date
        contactManager.contacts.onEach { contacts ->
            if (::_originalContact.isInitialized) {
                // Contacts are matched by phone, so only status is carried over; names and email
                // on the working copy keep any unsaved edits.
                val updated = contacts.find { it.phone == _originalContact.phone }
                if (updated != null) {
                    _originalContact.status = updated.status
                    _contactData.status = updated.status
                }
                // Runs even when no matching contact is found, which just re-emits the current
                // detail.
                updateDetail()
            }
        }.launchIn(viewModelScope)

        // Observe premium state changes
        premiumManager.state.onEach {
            // Rebuilding on every plan change keeps the availability flags and the plan-gated
            // enabled values in step; before loading, buildSettings yields an empty map.
            emitState { state -> state.copy(settings = buildSettings()) }
        }.launchIn(viewModelScope)
    }

    /**
     * Toggles a setting and records the change until it is saved.
     */
    fun handleToggle(item: SettingItem) {
        // Toggles before the contact has loaded are ignored, because there is no working copy to
        // change.
        if (!::_contactData.isInitialized) return

        val key = item.key
        val currentValue = item.enabled

        // A second toggle of the same setting cancels the pending change
        if (pendingChanges.containsKey(key)) {
            pendingChanges.remove(key)
        } else {
            // Stores the new value, not the old one. Example: Nudge shown off gives "set_nudge" ->
            // true; toggling it again (now shown on) removes the key, so nothing is sent.
            pendingChanges[key] = !currentValue
        }

        // Apply the change locally
        val newValue = !currentValue
        // Each setting writes one Contact flag, and buildSettings reads the same flag back for
        // that setting, so the pairs here and there must be kept in step.
        when (item) {
            is CallNumberSetting -> _contactData.isSelected = newValue
            is EmailNotificationSetting -> _contactData.isHighlighted = newValue
            is FootstepsSetting -> _contactData.alertsOn = newValue
            is LowBatterySetting -> _contactData.locationOn = newValue
            is PushNotificationSetting -> _contactData.mapViewOn = newValue
            is NudgeSetting -> _contactData.footstepsOn = newValue
            is TextMessageSetting -> _contactData.isVisible = newValue
            is BeaconAlertSetting -> _contactData.isBlocked = newValue
        }

        // Emit updated state so UI updates immediately
        emitState { it.copy(settings = buildSettings()) }
        // canSave reads pendingChanges, which was already updated above, so this reflects the
        // toggle just made.
        emitState { it.copy(hasChanges = canSave) }
    }

    /**
     * Updates the detail info from the current contact data.
     */
    fun updateDetail() {
        // Skipped until loadContactData has set the working copy.
        if (!::_contactData.isInitialized) return
        val current = _contactData
        // Both CallCenter instances and contacts flagged emergency show the 24/7 status here,
        // unlike the delete rule below, which checks types only.
        val isCallCenter = current is CallCenter || current.emergency
        emitState {
            it.copy(
                isLoading = false,
                info = it.info.copy(
                    show = true,
                    showStatus247 = isCallCenter,
                    status = current.status,
                    firstName = current.firstName,
                    lastName = current.lastName,
                    email = current.email,
                    editableFields = editableFields()
                ),
                settings = buildSettings(),
                // Delete is hidden for call centers and disabled for dispatchers.
                delete = ContactDetailDelete(current !is CallCenter, current !is Dispatcher && current !is CallCenter)
            )
        }
    }

    /**
     * Checks if the contact data has changed compared to the original.
     */
    fun hasChanges(): Boolean {
        // Compares first name, last name and email only; setting toggles do not count. Both
        // lateinit contacts must already be set, or Kotlin throws on access.
        return _contactData.firstName != _originalContact.firstName ||
               _contactData.lastName != _originalContact.lastName ||
               _contactData.email != _originalContact.email
    }

    /**
     * Builds the settings sections, filtered by contact kind and plan.
     */
    fun buildSettings(): Map<Int, List<SettingItem>> {
        // LinkedHashMap keeps insertion order, so sections appear as call number, then alerts,
        // then notifications.
        val allSettings = LinkedHashMap<Int, List<SettingItem>>()
        if (!::_contactData.isInitialized) return emptyMap()
        val current = _contactData
        val highlighted = current.emergency
        val optIn = current.optInStatus
        val isCallCenter = current is CallCenter
        // Locked contacts, call centers or emergency contacts, get only the call number section.
        // Example: an emergency contact in a non-Business build gets one section under the
        // call-center header.
        val isLocked = isCallCenter || highlighted

        // Only a pending or declined opt-in gets its own color on the text message setting
        val status = when {
            // Approved and Undefined both fall back to the default color; every other opt-in
            // status gets the emergency color.
            optIn == OptInStatus.Approved -> DefaultStatusColor
            optIn != OptInStatus.Undefined -> AppColors.emergency
            else -> DefaultStatusColor
        }

        // Read fresh on each call; a setting unavailable on the plan is shown off even if its
        // stored flag is true, because enabled ANDs the two.
        val plan = premiumManager.state.value
        val callNumberHeader = if (!isCallCenter && !highlighted) R.string.contact_settings_call_header else R.string.contact_settings_call_center_header

        // The call number setting is not offered in the business app
        if (Flavor.current != Flavor.Business) {
            allSettings[callNumberHeader] = listOf(
                CallNumberSetting(
                    key = "set_call_number",
                    nameRes = R.string.contact_setting_call,
                    descRes = R.string.contact_setting_call_desc,
                    enabled = current.isSelected,
                    isAvailable = true,
                    statusRes = R.string.contact_setting_call_status
                )
            )
        }

        // Alerts and notification sections are added only for unlocked contacts; for a locked
        // contact in the Business build the result is an empty map.
        if (!isLocked) {
            allSettings[R.string.contact_settings_alerts_header] = listOf(
                BeaconAlertSetting(
                    key = "set_beacon_to_alert",
                    nameRes = R.string.contact_setting_beacon_alert,
                    descRes = R.string.contact_setting_beacon_alert_desc,
                    enabled = current.isBlocked && plan.isBeaconAlertAvailable,
                    isAvailable = plan.isBeaconAlertAvailable
                ),
                NudgeSetting(
                    key = "set_nudge",
                    nameRes = R.string.contact_setting_nudge,
                    descRes = R.string.contact_setting_nudge_desc,
                    enabled = current.footstepsOn && plan.isNudgeAvailable,
                    isAvailable = plan.isNudgeAvailable
                ),
                FootstepsSetting(
                    key = "set_footsteps",
                    nameRes = R.string.contact_setting_footsteps,
                    descRes = R.string.contact_setting_footsteps_desc,
                    enabled = current.alertsOn && plan.isFootstepsAvailable,
                    isAvailable = plan.isFootstepsAvailable
                ),
                LowBatterySetting(
                    key = "set_low_battery",
                    nameRes = R.string.contact_setting_low_battery,
                    descRes = R.string.contact_setting_low_battery_desc,
                    enabled = current.locationOn && plan.isLowBatteryAvailable,
                    isAvailable = plan.isLowBatteryAvailable
                )
            )

            allSettings[R.string.contact_settings_notifications_header] = listOf(
                TextMessageSetting(
                    key = "set_text_message",
                    nameRes = R.string.contact_setting_text,
                    descRes = R.string.contact_setting_text_desc,
                    enabled = current.isVisible,
                    isAvailable = true,
                    statusColor = status
                ),
                EmailNotificationSetting(
                    key = "set_email_notification",
                    nameRes = R.string.contact_setting_email,
                    descRes = R.string.contact_setting_email_desc,
                    enabled = current.isHighlighted,
                    isAvailable = true
                ),
                PushNotificationSetting(
                    key = "set_push_notification",
                    nameRes = R.string.contact_setting_push,
                    descRes = R.string.contact_setting_push_desc,
                    enabled = current.mapViewOn,
                    isAvailable = true,
                    statusRes = R.string.contact_setting_push_status
                )
            )
        }

        return allSettings
    }

    /**
     * Checks if the editable fields differ from the original contact.
     */
    fun hasContactChanges(): Boolean {
        // Same comparison as hasChanges, used by canSave and sendChangeToServer.
        return _originalContact.email != _contactData.email ||
               _originalContact.firstName != _contactData.firstName ||
               _originalContact.lastName != _contactData.lastName
    }

    /**
     * Determines editable fields based on contact type.
     */
    fun editableFields(): List<EditableField> {
        // Dispatchers and call centers cannot be edited; emergency contacts allow first and last
        // name only; anyone else gets every EditableField entry.
        val current = _contactData
        if (current is Dispatcher || current is CallCenter) return emptyList()
        return if (current.emergency) listOf(EditableField.FirstName, EditableField.LastName) else EditableField.entries
    }

    /**
     * False while edit mode is open (info.showStatus true), so a user must finish or cancel
     * editing first. Otherwise true if any setting toggle is pending or a name or email differs
     * from the original.
     */
    val canSave: Boolean
        get() {
            return !state.value.info.showStatus &&
            (pendingChanges.isNotEmpty() || hasContactChanges())
        }

    fun onEvent(event: ContactDetailEvent) {
        when (event) {
            is ContactDetailEvent.ToggleSetting -> handleSettingChange(event.item, event.context)

            is ContactDetailEvent.FieldsChanged -> {
                // Null fields in the event keep the current value, so a single-field change
                // carries only that field.
                val current = _contactData
                val updated = current.copy(
                    firstName = event.firstName ?: current.firstName,
                    lastName = event.lastName ?: _contactData.lastName,
                    email = event.email ?: _contactData.email
                )
                // Replaced, not mutated, so _originalContact is left as it was for later
                // comparison.
                _contactData = updated
                emitState {
                    it.copy(
                        info = it.info.copy(
                            firstName = updated.firstName,
                            lastName = updated.lastName,
                            email = updated.email
                        ),
                        hasChanges = canSave
                    )
                }
            }

            ContactDetailEvent.Delete -> deleteAccount()

            ContactDetailEvent.DeleteClick -> emitEffect(ConfirmDeleteEffect)

            ContactDetailEvent.Save -> {
                // Edited fields are saved only after DoneEditing has checked them (canSave).
                if (!canSave) return
                // An invalid email also blocks saving while email notifications would be on.
                if (!isValidEmail(_contactData.email) && isEmailNotificationEnabled()) {
                    // Checked at save time as well as in DoneEditing, because a toggle can turn
                    // email notifications on after the email was accepted.
                    emitEffect(ShowMessageEffect(R.string.contact_detail_invalid_email))
                    return
                }
                sendChangeToServer()
            }

            ContactDetailEvent.CallClick -> {
                // isCallable, declared below, only checks for a non-blank phone.
                if (_contactData.isCallable) {
                    emitEffect(CallContactEffect(_contactData.phone))
                } else {
                    emitEffect(ShowMessageEffect(R.string.contact_detail_not_callable))
                }
            }

            ContactDetailEvent.Back -> emitEffect(NavigateBackEffect)

            ContactDetailEvent.EnableCallNumber -> {
                // Looks in the emitted state, not the contact, so this does nothing when no call
                // number setting was built, as in the Business build, or when it is already on.
                val callNumber = state.value.settings.values.flatten().firstOrNull { it is CallNumberSetting }
                if (callNumber == null || callNumber.enabled) return
                // Calls handleToggle directly, skipping the call permission check in
                // handleSettingChange.
                handleToggle(callNumber)
            }

            ContactDetailEvent.Share -> emitEffect(ShareEffect)

            ContactDetailEvent.Help -> emitEffect(HelpEffect)

            ContactDetailEvent.CheckInClick -> {
                val displayName = _contactData.fullName
                // The stored JSON is read synchronously from SharedPreferences on each click.
                val json = preferences.sharedPreferences.getString("device_check_in", null)
                val dto = if (json != null) {
                    // A missing or undecodable stored check-in gives an empty message to the effect.
                    runCatching { Json.decodeFromString<DeviceCheckInDto>(json) }.getOrNull()
                } else {
                    null
                }
                val checkIn: DeviceCheckIn? = dto?.toDeviceCheckIn()
                emitEffect(OpenCheckInEffect(displayName, checkIn?.optInReminderMessage ?: ""))
            }

            ContactDetailEvent.CancelEdit -> {
                // Restore the editable fields from the original contact
                _contactData = _contactData.copy(
                    firstName = _originalContact.firstName,
                    lastName = _originalContact.lastName,
                    email = _originalContact.email
                )
                // Leaves edit mode before recomputing canSave, since canSave is false while
                // showStatus is true.
                emitState { it.copy(info = it.info.copy(showStatus = false)) }
                if (::_contactData.isInitialized) {
                    val restored = _contactData
                    emitState {
                        it.copy(
                            info = it.info.copy(
                                firstName = restored.firstName,
                                lastName = restored.lastName,
                                email = restored.email
                            ),
                            hasChanges = canSave
                        )
                    }
                }
                // Pending setting toggles are kept on cancel, so hasChanges can still be true
                // after the fields are restored.
                emitState { it.copy(hasChanges = canSave) }
            }

            ContactDetailEvent.StartEdit -> {
                // Entering edit mode makes canSave false, which disables saving until DoneEditing
                // or CancelEdit.
                emitState { it.copy(info = it.info.copy(showStatus = true)) }
                emitState { it.copy(hasChanges = canSave) }
            }

            ContactDetailEvent.DoneEditing -> {
                if (!::_contactData.isInitialized) return
                val firstName = _contactData.firstName
                val email = _contactData.email
                // A blank first name keeps edit mode open; nothing else changes.
                if (firstName.isBlank()) {
                    emitEffect(ShowMessageEffect(R.string.contact_detail_first_name_required))
                    return
                }
                // Rejects a non-empty email that fails isValidEmail, and also any failing email,
                // even an empty one, while email notifications are on, pending or stored.
                if (email.isNotEmpty() && !isValidEmail(email) || isEmailNotificationEnabled() && !isValidEmail(email)) {
                    emitEffect(ShowMessageEffect(R.string.contact_detail_invalid_email))
                    return
                }
                // Edit mode closes only after both checks pass, which is what lets canSave become
                // true.
                emitState { it.copy(info = it.info.copy(showStatus = false)) }
                emitState { it.copy(hasChanges = canSave) }
            }
        }
    }

    /**
     * Returns the pending e-mail notification value, or the contact's current one.
     */
    fun isEmailNotificationEnabled(): Boolean {
        // A pending toggle overrides the stored flag. Example: stored true with
        // "set_email_notification" -> false pending gives false.
        return pendingChanges["set_email_notification"] ?: _contactData.isHighlighted
    }

    /**
     * Loads the contact from the navigation arguments or, failing that, by its phone.
     */
    suspend fun loadContactData() {
        emitState { it.copy(isLoading = true) }
        var loadError: Throwable? = null
        // When contact and contactPhone are both null, or the fetch returns null without failing,
        // loadError stays null and the not-found message is shown.
        val loaded = contact ?: contactPhone?.let { phone ->
            contactUseCases.getContact(phone).onFailure { loadError = it }.getOrNull()
        }
        if (loaded == null) {
            emitState { it.copy(isLoading = false) }
            val error = loadError
            if (error == null) {
                emitEffect(ShowMessageEffect(R.string.contact_detail_not_found))
                return
            }
            if (error is NoInternetException) {
                emitEffect(NoInternetEffect)
                return
            }
            // Errors other than no-internet show their localized message, or the fixed fallback
            // text if there is none.
            emitEffect(ShowMessageEffect(error.localizedMessage ?: "Unexpected error Try again later"))
            return
        }
        // Both lateinit contacts are set here; handleToggle, updateDetail, buildSettings and
        // DoneEditing return early until then.
        _contactData = loaded
        _originalContact = loaded.copy()
        updateDetail()
        // Warns at once when a loaded contact already has email notifications on but an email that
        // fails validation.
        if (!isValidEmail(_contactData.email) && isEmailNotificationEnabled()) {
            emitEffect(ShowMessageEffect(R.string.contact_detail_invalid_email))
        }
    }

    fun isCallCenterOrEmergency(): Boolean {
        // Uses the contactType field, whereas updateDetail and buildSettings use the CallCenter
        // type and the emergency flag.
        return _contactData.contactType == ContactType.CallCenter || _contactData.contactType == ContactType.Emergency
    }

    private fun handleSettingChange(setting: SettingItem, context: Context) {
        if (!::_contactData.isInitialized) return
        // Only the off-to-on direction of the email setting is checked, because setting.enabled is
        // the value before the toggle.
        if (setting is EmailNotificationSetting && !isValidEmail(_contactData.email) && !setting.enabled) {
            // Shows the e-mail message and still applies the toggle
            launchCoroutine { emitEffect(ShowMessageEffect(R.string.contact_detail_invalid_email)) }
            handleToggle(setting)
            return
        }
        if (setting is CallNumberSetting) {
            // Without call permission the toggle is not applied and only a permission request is
            // emitted; a later EnableCallNumber event can then turn it on.
            if (!hasCallPermission(context)) {
                launchCoroutine { emitEffect(RequestCallPermissionEffect) }
                return
            }
            handleToggle(setting)
            return
        }
        handleToggle(setting)
    }

    private fun deleteAccount() {
        if (!::_contactData.isInitialized) return
        // isProcessing is reset only on failure; on success the screen is closed instead.
        emitState { it.copy(isProcessing = true) }
        launchCoroutine {
            // Deletes by phone, the same key used to match contacts from ContactManager.
            contactUseCases.deleteContact(_contactData.phone)
                .onSuccess { emitEffect(CloseScreenEffect) }
                .onFailure { error ->
                    emitState { it.copy(isProcessing = false) }
                    launch {
                        if (error is NoInternetException) {
                            emitEffect(NoInternetEffect)
                        } else {
                            emitEffect(ShowMessageEffect(error.localizedMessage ?: "Unexpected error Try again later"))
                        }
                    }
                }
        }
    }

    private fun sendChangeToServer() {
        emitState { it.copy(isProcessing = true) }
        launchCoroutine {
            // Each part counts as saved when there is nothing to send for it, and a failed Result
            // becomes false through getOrDefault.
            val contactSaved = if (!hasContactChanges()) {
                true
            } else {
                contactUseCases.updateContact(_contactData).getOrDefault(false)
            }
            var settingsSaved = true
            // Runs even if the contact update failed, so settings can be saved while the overall
            // save still reports an error. Example: only Nudge toggled on sends {"set_nudge":
            // true} and skips updateContact.
            if (pendingChanges.isNotEmpty()) {
                settingsSaved = contactUseCases.updateSettings(_contactData.phone, pendingChanges).getOrDefault(false)
            }
            emitState { it.copy(isProcessing = false) }
            if (contactSaved && settingsSaved) {
                emitEffect(CloseScreenEffect)
            } else {
                // Any failure gives the same fixed text and keeps the screen open with the working
                // copy and pending changes intact.
                emitEffect(ShowMessageEffect("Unexpected error Try again later"))
            }
        }
    }
}

/** A contact can be called when it has a phone number. */
private val Contact.isCallable: Boolean
    get() = phone.isNotBlank()
