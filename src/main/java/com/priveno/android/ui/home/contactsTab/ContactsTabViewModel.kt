/*
 * Drives the contacts tab: it keeps the last loaded contacts, turns them into a sectioned list of
 * headers, contacts and drop places, and answers UI events with new state or one-off effects. The
 * init block hands organization contacts, the premium plan and the contact manager's flow to
 * reload and update collectors, while loadContacts fetches from the use case and stores the result
 * in contacts. The plan's priority acts as the cap on regular contacts for the add button and the
 * limit flags. Marking or unmarking the selected contact, by action click or by dragging across
 * the personal header, sends a set_call_number update and then reloads from cache; the click path
 * first checks call permission.
 */
package com.priveno.android.ui.home.contactsTab

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.account.NormalApp
import com.priveno.android.R
import com.priveno.android.extensions.launchInScope
import com.priveno.android.model.PhoneContact
import com.priveno.android.model.businessPortal.Dispatcher
import com.priveno.android.model.contact.CallCenter
import com.priveno.android.model.contact.Contact
import com.priveno.android.model.home.contactTab.DropPlaceType
import com.priveno.android.useCases.contact.ContactUseCases
import com.priveno.android.utils.BaseViewModel
import com.priveno.android.utils.OrganizationManager
import com.priveno.android.utils.contacts.ContactManager
import com.priveno.android.utils.networkStatus.NoInternetException
import com.priveno.android.utils.premium.PremiumManager
import contacts.Add911ContactTapped
import contacts.AddContactTapped
import contacts.ContactDragMoved
import app.contacts4.ContactActionClicked
import app.contacts4.ContactDragStarted
import app.contacts4.ContactItemPressed
import contacts.ContactsBackPressed
import app.contacts4.ContactsEvent
import app.contacts4.contactsReloadCollector
import app.contacts4.contactsUpdateCollector
import contacts.ContactsOnDateFilterApplied
import contacts.ContactsOnDragEnded
import contacts.ContactsOnFailure
import app.contacts4.contactsListUpdate
import app.contacts4.contactsStateUpdate
import app.contacts4.refreshedListItems
import app.contacts4.storedListItems
import app.contacts4.ContactsTabViewState
import contacts.ContactsTabEffect
import contacts.ContactsTabEffect.DismissProgress
import contacts.EmergencyContactTapped
import contacts.FabTap
import contacts.ContactsTabEffect.OpenAdd911ContactFragment
import contacts.ContactsTabEffect.OpenContactDetail
import contacts.ContactsTabEffect.AddContactClicked as OpenContactPicker
import contacts.ContactsTabEffect.OpenAppSettings as OpenContactsPermission
import contacts.ContactsTabEffect.OpenDispatcherDetail
import contacts.ContactsTabEffect.AddContactClicked as OpenEmergencyPicker
import contacts.ContactsTabEffect.RequestCallPermission
import contacts.ContactsTabEffect.ShowLimitReachedDialog
import contacts.ContactsTabEffect.ShowSnackbar as ShowContactsError
import contacts.ContactsTabEffect.ShowUpgradeDialog as ShowPremiumInfo
import contacts.ContactsTabEffect.NavigateToSubscription as ShowPremiumUpsell
import app.contacts3.CountryProvider
import dragging.ContactDragState
import app.contact.home.ContactDropPlace
import app.contact.home.ContactHomeContactList
import homelist.ContactHomeHeader
import app.contact.home.HomeListItem
import app.contact.home.NoContactHomeContactList
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import navigation.EventDetailNavigator
import app.common.PermissionUtils
import app.plans.ProPlan

/**
 * Both use case parameters have the same type; contactUseCase is used only for reading contacts
 * and updateContactUseCase only for the set_call_number update.
 */
class ContactsTabViewModel(
    private val context: Context,
    private val contactUseCase: ContactUseCases,
    private val updateContactUseCase: ContactUseCases,
    flagSupplier: OrganizationManager,
    private val manager: ContactManager,
    private val premiumManager: PremiumManager,
    private val organizationManager: OrganizationManager,
    private val countryProvider: CountryProvider,
) : BaseViewModel<ContactsTabViewState, ContactsEvent, ContactsTabEffect>(ContactsTabViewState(false, emptyList(), false, false, false, null)) {

    /**
     * Last list stored by loadContacts on success; countRegularContacts, the limit checks and the
     * list-update state builders read it.
     */
    internal var contacts = emptyList<Contact>()
    /**
     * Contact that updateEmergencyContact acts on; set by ContactActionClicked or by a drag into
     * the emergency area and kept afterwards, so EmergencyContactTapped reuses the last one and
     * does nothing while it is still null.
     */
    private var emergencyContact: Contact? = null
    /**
     * Current row order as built by buildContactItems and rearranged by ContactDragMoved; the
     * drag-end handler finds the drop position in it.
     */
    internal var listItems: List<HomeListItem> = emptyList()

    init {
        launchInScope {
            // combine emits only after both flows have produced a value, then again on every new
            // value from either, handing the latest pair to the reload collector.
            combine(
                organizationManager.contactsFlow,
                premiumManager.premiumStateFlow
            ) { orgContacts, plan ->
                Pair(orgContacts, plan)
            }.collect(contactsReloadCollector(this@ContactsTabViewModel))
        }

        launchInScope {
            manager.contactsFlow.collect(contactsUpdateCollector(this@ContactsTabViewModel))
        }
    }

    /**
     * Proceeds only when both call permission and full disc are enabled; with only call permission
     * it re-emits the list and shows the settings effect, and without call permission it asks for
     * it for this contact.
     */
    private fun updateEmergencyContact() {
        val contact = emergencyContact?:return
        val isCallPermissionEnabled = PermissionUtils.hasCallPhonePermission(context)
        val isFullDiscEnabled = EventDetailNavigator.isFullDiscEnabled(context)
        if(isCallPermissionEnabled && isFullDiscEnabled) {
        } else if(isCallPermissionEnabled) {
            emitState(contactsListUpdate(this@ContactsTabViewModel, contacts))
            emitEffect(OpenContactsPermission)
            return
        } else {
            emitEffect(RequestCallPermission(contact))
            return
        }

        // Optimistically update the UI
        emitState { it.copy(isLoading = true) }

        launchInScope {
            // The flag sent is the inverse of isSelected, so a selected contact is unset and an
            // unselected one becomes the call number; the contact is identified by its phone.
            val result = updateContactUseCase.updateContactSettingDetail(
                contactId = contact.phone,
                mapOf("set_call_number" to !contact.isSelected)
            )

            result.fold(
                onSuccess = {
                    loadContacts(showLoading = true, useCache = true, forceRefresh = false)
                },
                onFailure = { error ->
                    if(error is NoInternetException) {
                        emitState { it.copy(isLoading = false) }
                        emitEffect(OpenContactsPermission)
                    } else {
                        // If the API call fails, revert the optimistic UI update by reloading
                        loadContacts(showLoading = true, useCache = true, forceRefresh = false)
                    }
                }
            )
        }
    }

    /**
     * Regular means neither a CallCenter nor marked emergency; two personal contacts, one
     * emergency and one call center give 2.
     */
    private fun countRegularContacts(): Int {
        return contacts.filter { it !is CallCenter && !it.emergency }.size
    }

    /**
     * Row order: summary header, emergency slot, Emergency drop place, personal header, personal
     * contacts, Personal drop place, special header, special contacts, Special drop place. Only
     * the first selected contact fills the slot; other selected ones stay in their section. A
     * selected, B personal, C emergency and D call center give ten rows, with A at index 1 and the
     * personal header at index 3. The result also replaces listItems.
     */
    internal fun buildContactItems(contacts: List<Contact>): java.util.ArrayList<HomeListItem> {
        val items = ArrayList<HomeListItem>()

        items.add(
            ContactHomeHeader(
                R.string.home_tab_contacts,
                R.string.home_tab_contacts_call_number,
                R.string.home_tab_contacts_drag_widget_guide
            )
        )

        val emergencyContact = contacts.firstOrNull { it.isSelected }
        val personalContacts = contacts.filter { it != emergencyContact && !it.emergency && it !is CallCenter }
        val specialContacts = contacts.filter { it != emergencyContact && (it.emergency || it is CallCenter) }

        if (emergencyContact == null) {
            items.add(NoContactHomeContactList())
        } else {
            items.add(emergencyContact.toViewModel())
        }
        items += ContactDropPlace(DropPlaceType.Emergency)

        items += ContactHomeHeader(R.string.home_tab_personal_contacts)
        items += personalContacts.map { it.toViewModel() }
        items += ContactDropPlace(DropPlaceType.Personal)

        items += ContactHomeHeader(R.string.home_tab_special_contacts)
        items += specialContacts.map { it.toViewModel() }
        items += ContactDropPlace(DropPlaceType.Special)

        listItems = items

        return items
    }

    /**
     * Each event runs in its own coroutine on viewModelScope, so handlers finish asynchronously
     * and the returns inside leave only that coroutine.
     */
    override fun handleEvent(contactsTabEvent: ContactsEvent) {
        viewModelScope.launch {
             when(contactsTabEvent) {
                 ContactsBackPressed -> emitEffect(DismissProgress)

                 // Both events re-emit the current list state; only the effect differs, the
                 // upgrade dialog for the date filter and a snackbar for a failure.
                 ContactsOnFailure, ContactsOnDateFilterApplied -> {
                     if (contactsTabEvent == ContactsOnDateFilterApplied) {
                         emitState(contactsListUpdate(this@ContactsTabViewModel, contacts))
                         emitEffect(ShowPremiumInfo)
                     } else {
                         emitState(contactsListUpdate(this@ContactsTabViewModel, contacts))
                         emitEffect(ShowContactsError)
                     }
                 }

                 is FabTap -> {
                     // With priority 3 and three regular contacts, the limit dialog appears if no
                     // contact is marked emergency, otherwise the subscription screen; with two
                     // regular contacts the picker opens.
                     if (countRegularContacts() >= premiumManager.premiumStateFlow.value.priority && (contacts.isEmpty() || contacts.none { it.emergency })) {
                         emitEffect(ShowLimitReachedDialog)
                     } else if (countRegularContacts() >= premiumManager.premiumStateFlow.value.priority) {
                         emitEffect(ShowPremiumUpsell)
                     } else {
                         emitEffect(OpenContactPicker)
                     }
                 }
                 EmergencyContactTapped -> updateEmergencyContact()
                 is ContactActionClicked -> {
                     emergencyContact = contactsTabEvent.contact
                     updateEmergencyContact()
                 }
                 // OpenEmergencyPicker and OpenContactPicker are both aliases of
                 // AddContactClicked, so this emits the same effect as an allowed FabTap.
                 AddContactTapped -> emitEffect(OpenEmergencyPicker)

                 is ContactItemPressed -> {
                     // Branches are tested in order, so a contact that is a CallCenter takes the
                     // first branch even if it is also a Dispatcher.
                     when (val it = contactsTabEvent.contact) {
                         is CallCenter -> {
                             if(NormalApp.instance == NormalApp.instance)
                                emitEffect(OpenContactDetail(it))
                         }

                         is Dispatcher -> emitEffect(OpenDispatcherDetail)
                         else -> emitEffect(OpenContactDetail(it))
                     }
                 }

                 is ContactDragStarted -> emitState(ContactDragState(contactsTabEvent, 1))

                 is ContactDragMoved -> {
                     // After removeAt the list is one shorter, so to is an index in the final
                     // list; moving from 1 to 3 leaves the row at index 3. Indices outside the
                     // list throw. Only listItems changes; contacts keeps its order.
                     val mutableList = listItems.toMutableList()
                     val item = mutableList.removeAt(contactsTabEvent.from)
                     mutableList.add(contactsTabEvent.to, item)
                     this@ContactsTabViewModel.listItems = mutableList
                     emitState(storedListItems(this@ContactsTabViewModel))
                 }
                 Add911ContactTapped -> {
                     // first throws NoSuchElementException if no country has the code "US".
                     val selected = countryProvider.countries.first { it.countryCode == "US" }
                     val contact = PhoneContact(-1, "911", "", "", "911","", "", selected, true)
                     emitEffect(OpenAdd911ContactFragment(contact))
                 }

                 ContactsOnDragEnded -> {
                     // The dragged contact is cleared from state before any check, so the state is
                     // reset even when nothing is updated.
                     val draggedItem = stateFlow.value.draggedContact
                     emitState { it.copy(draggedContact = null) }
                     if(draggedItem == null)
                         return@launch

                     // personalIndex is the index of the second header, which opens the personal
                     // section. A contact above it counts as dropped in the emergency area, and a
                     // contact below it counts as outside it.
                     val contactIndex = listItems.drop(1).indexOfFirst { it is ContactHomeHeader } + 1
                     // With no second header indexOfFirst returns -1 and personalIndex becomes 0,
                     // so no contact counts as being in the emergency area.
                     val personalIndex = contactIndex

                     // Position where the dragged contact now sits, matched by equality on the
                     // row's contact; a contact not found in listItems ends the handling.
                     val index = listItems.indexOfFirst { it is ContactHomeContactList && draggedItem == it.contact }
                     if(index == -1)
                         return@launch

                     // With the built layout the personal header is at index 3, so a contact at
                     // index 1 or 2 is in the emergency area. An unselected contact there becomes
                     // the emergency contact through the permission check; a selected one below
                     // the header is unset directly without that check; every other case changes
                     // nothing.
                     if (index < personalIndex && !draggedItem.isSelected) {
                         // Drag move to emergency contact so set emergency drop place as selected
                         emergencyContact = draggedItem
                         updateEmergencyContact()
                     } else if (index > personalIndex && draggedItem.isSelected) {
                         emitState { it.copy(isLoading = true) }
                         launchInScope {
                             val result = updateContactUseCase.updateContactSettingDetail(
                                 contactId = draggedItem.phone,
                                 mapOf("set_call_number" to !draggedItem.isSelected)
                             )

                             result.fold(
                                 onSuccess = {
                                     loadContacts(showLoading = true, useCache = true, forceRefresh = false)
                                 },
                                 onFailure = { error ->
                                     if(error is NoInternetException) {
                                         emitState { it.copy(isLoading = false) }
                                         emitEffect(OpenContactsPermission)
                                     } else {
                                         // If the API call fails, revert the optimistic UI update by reloading
                                         loadContacts(showLoading = true, useCache = true, forceRefresh = false)
                                     }
                                 }
                             )

                         }
                     }
                 }
             }
        }
    }

    /**
     * Sets isLoading first; on success contacts is assigned before building state because the
     * popup, limit and capacity flags are all computed from it. On failure the stored list items
     * are re-emitted, and a NoInternetException also shows the settings effect.
     */
    internal suspend fun loadContacts(showLoading: Boolean = false, useCache: Boolean = true, forceRefresh: Boolean = false) {
        emitState { it.copy(isLoading = true) }
        contactUseCase.getContacts(pullFromCache = useCache, forceRefresh = forceRefresh)
            .onSuccess {
                contacts = it
                // The last flag is true while the plan's priority exceeds the regular count, for
                // example priority 3 with two regular contacts.
                emitState(contactsStateUpdate(this, it, showPremiumPopup(), isContactLimitReached(), premiumManager.premiumStateFlow.value.priority > countRegularContacts()))
            }
            .onFailure {
                emitState(refreshedListItems(this@ContactsTabViewModel))
                if(it is NoInternetException) {
                    emitEffect(OpenContactsPermission)
                }
            }
    }

    /**
     * True when the plan's priority is above the regular count, when there are no contacts, or
     * when none is marked emergency; priority 3 with three regular contacts and one emergency
     * contact gives false.
     */
    private fun isContactLimitReached(): Boolean {
        val plan = premiumManager.premiumStateFlow.value
        return (plan.priority > contacts.filter { it !is CallCenter && !it.emergency }.size) || contacts.isEmpty() || contacts.none { it.emergency }
    }

    /**
     * True only when isContactLimitReached is false and the plan is not ProPlan.PRO, that is, a
     * non-PRO plan whose cap is used up while an emergency contact exists.
     */
    private suspend fun showPremiumPopup(): Boolean {
        return !(isContactLimitReached() || premiumManager.premiumStateFlow.value == ProPlan.PRO)
    }
}
