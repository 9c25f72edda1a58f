/*
 * Turns home-tab events and app state into UI states and one-off effects for the home screen. Home
 * and map view states go out on `_mapState`, alert lists and alert-detail requests on
 * `_contactState`, and dialog or navigation effects on `_events`. `handleEvent` dispatches each
 * event, mostly to coroutines that call `refreshDataReady`, `sendMapReadyViewState`,
 * `prepareContactAlertList` or the organization-alert loaders. Those methods share mutable fields:
 * contacts, map pins, mode flags and a paged cache of organization alerts. A mutex and
 * `synchronized` blocks keep the paging steps and the cache edits in order.
 */
package com.priveno.android.ui.home.homeTab

import app.account.BusinessApp
import app.account.NormalApp
import alerthistory.AlertHistoryData
import alerthistory.AlertHistoryItem
import alerthistory.HomeTabAlertCell
import alerthistory.HomeTabEmergencyAlertCell
import alerthistory.HomeTabHeaderCell
import app.home.map.MapStatus.Live as MapTypeWithContacts
import app.home.map.MapStatus.NoContacts as MapTypeWithoutContacts
import alerthistory.NoActiveItemsCell
import alerthistory.OrganizationAlertItem
import alerthistory.UnlockPastItemsCell
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.priveno.android.R
import com.priveno.android.b2b.B2BHandler
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.extensions.launchDetached
import com.priveno.android.extensions.launchDetachedOn
import com.priveno.android.extensions.launchInViewModel
import com.priveno.android.model.home.homeTab.AlertStatus
import com.priveno.android.utils.EmergencyHandler
import com.priveno.android.utils.LocationProvider
import com.priveno.android.utils.OrganizationProvider
import com.priveno.android.utils.contacts.ContactManager
import com.priveno.android.utils.premium.PremiumManager
import app.state.ToggleStateHolder
import app.home.map.FootstepConfig as ActionButtonsState
import hometab.AppBackgrounded
import hometab.CheckFootstepsMode
import hometab.ContactAlertsRequested
import hometab.ContactPinSelected
import hometab.ContactsRefreshRequested
import hometab.ContactsSynced
import app.home.map.EmergencyConfig as EmergencyCardState
import hometab.EmergencyContactsChanged
import hometab.EmergencyStopped
import app.home.map.HomeEvent
import hometab.HomeTabLoading
import app.home.map.HomeTabRefreshEvent
import app.home.map.MapDataReady as HomeTabViewState
import hometab.LoadMoreOrganizationAlerts
import hometab.LocationUpdated
import hometab.MapClosed
import app.home.map.MapConfig as MapData
import hometab.MapPermissionResult
import hometab.MapReadyEvent as MapReady
import app.home.map.MapReady as MapReadyState
import hometab.MapRefreshRequested
import hometab.NudgeShown
import hometab.OpenAlertDetails
import app.home.map.MoreArrowPressed
import hometab.FootstepsLocationOff
import hometab.FootstepsNoPermission
import hometab.FootstepsToggled
import hometab.MapModeSelected
import hometab.ShowEnableDataDialog

import hometab.OrganizationAlertsRequested
import hometab.OrganizationChanged
import hometab.PlanChanged
import hometab.ResetMapMode
import hometab.ScreenStarted
import hometab.SendNudgeClicked
import hometab.UpgradeBannerDismissed
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.merge
import app.home.map.AlertTriggered
import app.home.map.HomeTabClearEvent
import app.home.map.HomeTabOpenEvent
import app.home.map.HomeTabPickEvent
import app.home.map.HomeTabSettingsEvent
import app.home.map.HomeTabSyncEvent
import app.home.map.HomeTabTabEvent
import app.home.map.HomeTabUnitEvent
import app.home.map.ListDataReady
import app.home.map.ShowNudgeAlert
import hometab.DisableAlarm
import hometab.HomeTabEffect
import hometab.LoadData
import hometab.OpenSubscription
import hometab.ReloadMap
import hometab.RequestLocationPermission
import hometab.ShowFootstepInfo
import hometab.ShowNudgeConfirm
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import app.map.model.ContactPin
import mapview.DefaultMapViewMode
import mapview.MapViewMode
import app.plans.FreePlan as Plans
import app.storage.AppPreferences
import tabs.TabDependencies as Repositories
import app.preferences.TrackingPathPreference
import maps.toLatLng

/**
 * The constructor casts the context's application context to `Application` for `AndroidViewModel`.
 */
class HomeTabViewModel(
    context: Context,
    private val locationProvider: LocationProvider,
    private val beaconStateProvider: BeaconStateProvider,
    private val contactManager: ContactManager,
    private val emergencyHandler: EmergencyHandler,
    private val premiumManager: PremiumManager,
    private val organizationProvider: OrganizationProvider,
    private val useCases: Repositories,
    private val tokenStore: TrackingPathPreference,
    private val preferenceHelper: AppPreferences,
    private val b2BHandler: B2BHandler,
    private val footstepsProHandler: ToggleStateHolder
) : AndroidViewModel(context.applicationContext as Application) {

    /**
     * This is added to the number of cached organization alerts to form the third argument of each
     * page request. With 40 alerts cached, the request gets 60.
     */
    private val pageSize = 20
    /**
     * Holds the full result of the last contact-location load. Only its `ContactPin` entries are
     * kept in `contactAlerts`.
     */
    private var mapItems: List<Any?> = emptyList()
    /**
     * Set only by `sendMapReadyViewState`. `refreshDataReady` reuses these pins in `MapData`, so
     * the full home state carries the last loaded pins without loading them again.
     */
    private var contactAlerts: List<ContactPin> = emptyList()
    /**
     * Has no replay or buffer, so `emit` waits for the current collectors, and a value emitted
     * while nothing collects is lost.
     */
    private val _mapState = MutableSharedFlow<Any>()
    val mapState = _mapState.asSharedFlow()

    /**
     * Carries `ListDataReady` lists for both alert tabs and forwarded `OpenAlertDetails` events.
     */
    private val _contactState = MutableSharedFlow<Any>()
    val contactState = _contactState.asSharedFlow()

    /** What HomeTabFragment draws: loading, map, content and list states. */
    val state = merge(mapState, contactState)

    /**
     * Like the state flows, it has no replay, so an effect emitted while the fragment is not
     * collecting is dropped.
     */
    private val _events = MutableSharedFlow<HomeTabEffect>()

    /** One-off effects for HomeTabFragment: dialogs and navigation. */
    val events = _events.asSharedFlow()

    /** Emits when location is switched on or off, so the fragment reloads the map. */
    val mapReloadRequests = locationProvider.providerEnabledFlow

    /**
     * Exposes the location provider itself to the fragment.
     */
    val locationManager get() = locationProvider

    /** The fragment's actions (LoadData, ReloadMap) and its cards' clicks. */
    fun onAction(action: HomeEvent) = handleEvent(action)

    /**
     * Another entry point with the same behaviour as `onAction`.
     */
    fun onEvent(event: HomeEvent) = handleEvent(event)

    /**
     * Its `showMap` value alone decides the `isActive` flag of the home state. `ResetMapMode` sets
     * it back to true.
     */
    private var mapViewMode: MapViewMode = DefaultMapViewMode(true)
    private var contacts: List<Any?> = emptyList()
    private var hasEmergencyContact: Boolean = false
    /**
     * Set by `EmergencyStopped`, and nothing in this class sets it back to false. Once it is set,
     * `refreshDataReady` emits nothing and `sendMapReadyViewState` stops after storing pins.
     */
    private var emergencyStopped: Boolean = false
    private var upgradeDismissed: Boolean = false
    /**
     * On the free plan, once this is true, the whole past-alerts section is left out of the
     * contact list.
     */
    private var nudgeShown: Boolean = false
    /**
     * Lets only the first `ScreenStarted` reload the emergency contacts.
     */
    private var initialDataLoaded: Boolean = false
    private var selectedContactPin: ContactPin? = null

    /**
     * Paged cache of organization alerts. Its clear, append, expand and snapshot steps lock on the
     * list itself, because loads and `MoreArrowPressed` edits can run on different threads.
     */
    private val organizationAlerts: ArrayList<AlertHistoryData> = arrayListOf()
    /**
     * Keeps cache loads in order: page-0 resets queue behind a running load, and other pages skip
     * if one is running.
     */
    private val alertsLoadMutex = Mutex()
    /**
     * True until the cache holds the server's reported total. A page-0 reset sets it back to true.
     */
    private var hasMoreAlerts = true
    private val locationFlow = locationProvider.providerEnabledFlow

    /**
     * Starts one collector per source. Premium changes rebuild the contact alert list. Emergency,
     * footsteps, second-flag, business and location-provider changes rebuild the home view state.
     */
    init {
        launchInViewModel { checkEmergencyContactAndRefresh() }
        // Each later change of the contact manager's contacts (added, edited, removed) re-reads them;
        // the list held now is the one the line above reads.
        launchInViewModel { contactManager.contactsFlow.drop(1).collect { handleEvent(ContactsSynced) } }
        launchInViewModel { premiumManager.premiumState.collect { prepareList() } }
        launchInViewModel { emergencyHandler.emergencyState.collect { refreshDataReady() } }
        launchInViewModel { emergencyHandler.footstepsTracking.collect { refreshDataReady() } }
        launchInViewModel { footstepsProHandler.secondFlag.collect { refreshDataReady() } }
        launchInViewModel { b2BHandler.isBusinessUser.collect { refreshDataReady() } }
        launchInViewModel { locationFlow.collect { refreshDataReady() } }
        // The first page of organization alerts is loaded before its list is emitted, so the list
        // built next reflects the request.
        launchInViewModel {
            loadOrganizationAlertsToCache(0)
            prepareOrganizationAlertList(false)
        }
    }

    /**
     * The stored contacts drive the "Alerting N Contacts." text and `hasRecipients` in
     * `refreshDataReady`. The refresh comes after both reads so it sees them.
     */
    private suspend fun checkEmergencyContactAndRefresh() {
        contacts = contactManager.fetchEmergencyContacts()
        hasEmergencyContact = contactManager.hasContacts()
        refreshDataReady()
    }

    /**
     * With `pagingIndex` 0, the method clears the cache and requests the first page. Any other
     * index appends to the cache. The third request argument is derived from the current cache
     * size.
     */
    private suspend fun loadOrganizationAlertsToCache(pagingIndex: Int) {
        // A page-0 reset waits for a load in flight; any other call made meanwhile returns at once.
        if (pagingIndex == 0) alertsLoadMutex.lock() else if (!alertsLoadMutex.tryLock()) return
        try {
            if (pagingIndex == 0) {
                synchronized(organizationAlerts) {
                    organizationAlerts.clear()
                    hasMoreAlerts = true
                }
            }

            // A reset has just set this to true, so page 0 always sends a request. Later pages
            // stop once the total is reached, and `finally` still releases the mutex on this
            // return.
            if (!hasMoreAlerts) return

            // Shows the loading state on the map flow while the request runs.
            _mapState.emit(HomeTabLoading)

            val organizationApi = useCases.organization

            // With no organization, an empty id is sent.
            val token = organizationProvider.getOrganization(true)?.id ?: ""
            // Cache size plus `pageSize`: 20 right after a reset, 40 once 20 alerts are cached.
            val lastAlertTime = organizationAlerts.size + pageSize
            // A failed request gives null. It then counts as no alerts and a total of 0, which
            // sets `hasMoreAlerts` to false until the next page-0 reset.
            val response = organizationApi.getOrganizationAlertHistory(token, pagingIndex, lastAlertTime).getOrNull()

            val newAlerts = response?.alerts ?: emptyList()

            synchronized(organizationAlerts) {
                organizationAlerts.addAll(newAlerts)
                // With 40 cached and `alertsQty` 45, more remain. At 45 cached, loading stops.
                hasMoreAlerts = organizationAlerts.size < (response?.alertsQty ?: 0)
            }
        } finally {
            // Runs for both the `lock` and the successful `tryLock` path. A failed `tryLock`
            // returns before the `try`, so it never unlocks a mutex it doesn't hold.
            alertsLoadMutex.unlock()
        }
    }

    /**
     * The history depth comes from the device config for the user's plan. Alerts within it are
     * split by in-emergency status, each group sorted by ascending timestamp, and laid out as
     * header and cell items.
     */
    private suspend fun prepareContactAlertList() {
        val userPlan = premiumManager.premiumState.value
        val config = useCases.deviceConfig(true)
        val daysBack = config.alertHistory.getDaysForPlan(userPlan)

        val alertContact = loadContactAlerts(daysBack)

        // reorganize the elements
        val elements = alertContact.groupBy { it.status == AlertStatus.InEmergency }
        // `groupBy` creates only the keys that occur, so a group with no alerts is null and its
        // "no alerts" cell is shown instead.
        val emergencyAlerts = elements[true]?.sortedWith(compareBy { it.timestamp })?.toMutableList()
        val standardAlerts = elements[false]?.sortedWith(compareBy { it.timestamp })?.toMutableList()

        val isFreePlan = userPlan == Plans.FREE
        val canViewList = daysBack > 0

        val homeTabItems: ArrayList<Any> = arrayListOf()

        // string resource ids
        homeTabItems.add(HomeTabHeaderCell(R.string.home_active_alerts_header))

        if (emergencyAlerts != null) {
            emergencyAlerts.forEach {
                val homeTabAlert = if (it.status == AlertStatus.InEmergency) {
                    HomeTabEmergencyAlertCell(it)
                } else {
                    HomeTabAlertCell(it)
                }
                homeTabItems.add(homeTabAlert)
            }
        } else {
            homeTabItems.add(NoActiveItemsCell(R.string.no_active_alerts))
        }

        // The past section is left out only when the plan is free and the nudge was shown. A free
        // user before the nudge still sees it.
        if (!isFreePlan || !nudgeShown) {
            homeTabItems.add(HomeTabHeaderCell(R.string.home_past_alerts_header))

            // A plan with 0 history days gets an unlock cell instead of past alerts.
            if (canViewList) {
                if (standardAlerts != null) {
                    standardAlerts.forEach {
                        homeTabItems.add(HomeTabAlertCell(it))
                    }
                } else {
                    homeTabItems.add(NoActiveItemsCell(R.string.no_past_alerts))
                }
            } else {
                homeTabItems.add(UnlockPastItemsCell())
            }
        }

        // The list is emitted on the main dispatcher with `false` as the paginate flag.
        withContext(Dispatchers.Main) {
            _contactState.emit(ListDataReady(homeTabItems, false))
        }
    }

    /**
     * Without a last known location, no nudge is sent. The dialog opens only when sending reports
     * success.
     */
    private suspend fun sendNudge() {
        val location = locationProvider.getLastLocation() ?: return
        if (useCases.notification.sendNudgeText(location.latitude, location.longitude)) {
            useCases.nudgeState.showDialog(true)
        }
    }

    /**
     * Some events forward to others by calling this method again, for example `HomeTabUnitEvent`
     * to `ContactPinSelected`. Flags such as `upgradeDismissed`, `emergencyStopped` and
     * `nudgeShown` are set before the work starts, so the rebuilt state sees them.
     */
    fun handleEvent(event: HomeEvent) {
        when (event) {
            is ContactPinSelected -> launchInViewModel {
                selectedContactPin = event.contactPin
                refreshDataReady()
            }

            HomeTabRefreshEvent -> prepareList()

            MapReady -> launchInViewModel { sendMapReadyViewState(true) }

            // The flag is set inside the launched block. Events handled after that point do
            // nothing.
            ScreenStarted -> if (!initialDataLoaded) {
                launchInViewModel {
                    initialDataLoaded = true
                    checkEmergencyContactAndRefresh()
                }
            }

            UpgradeBannerDismissed -> {
                upgradeDismissed = true
                launchInViewModel { refreshDataReady() }
            }

            is MapPermissionResult -> launchInViewModel { sendMapReadyViewState(event.isGranted) }

            SendNudgeClicked -> launchInViewModel { sendNudge() }

            EmergencyContactsChanged -> launchInViewModel { checkEmergencyContactAndRefresh() }

            LocationUpdated -> launchInViewModel { refreshDataReady() }

            ContactAlertsRequested -> launchInViewModel { prepareContactAlertList() }

            OrganizationAlertsRequested -> launchInViewModel {
                loadOrganizationAlertsToCache(0)
                prepareOrganizationAlertList(false)
            }

            is OpenAlertDetails -> launchInViewModel { _contactState.emit(event) }

            is ContactsSynced -> launchInViewModel { checkEmergencyContactAndRefresh() }

            PlanChanged -> launchInViewModel { prepareContactAlertList() }

            // Passing false reloads and stores the pins but emits no `MapReadyState`.
            MapRefreshRequested -> launchInViewModel { sendMapReadyViewState(false) }

            // Clears the selected pin and refreshes the stored pins without emitting a map state.
            MapClosed, AppBackgrounded -> viewModelScope.launch {
                selectedContactPin = null
                sendMapReadyViewState(false)
            }

            ResetMapMode -> viewModelScope.launch {
                mapViewMode = DefaultMapViewMode(true)
                sendMapReadyViewState(true)
            }

            // The contact list is still rebuilt, but `refreshDataReady` now returns without
            // emitting.
            EmergencyStopped -> {
                emergencyStopped = true
                prepareList()
            }

            ContactsRefreshRequested -> launchInViewModel { checkEmergencyContactAndRefresh() }

            NudgeShown -> {
                nudgeShown = true
                prepareList()
            }

            // The page-0 reset waits on the mutex for any load already in flight before clearing
            // the cache.
            OrganizationChanged -> launchDetached {
                loadOrganizationAlertsToCache(0)
                prepareOrganizationAlertList(false)
            }

            CheckFootstepsMode -> checkAndUpdateFootstepsMode()

            is MoreArrowPressed -> {
                // Replaces the matching alert with its `withExpanded` copy while the cache is
                // locked. An unknown id changes nothing, but the list is still emitted again.
                synchronized(organizationAlerts) {
                    val index = organizationAlerts.indexOfFirst { it.id == event.id }
                    if (index >= 0) {
                        organizationAlerts[index] =
                            organizationAlerts[index].withExpanded(event.show)
                    }
                }
                launchDetached { prepareOrganizationAlertList(false) }
            }

            LoadMoreOrganizationAlerts -> loadMoreOrganizationsAlerts()

            LoadData -> launchInViewModel {
                prepareList()
                sendMapReadyViewState(true)
            }

            ReloadMap -> launchInViewModel { sendMapReadyViewState(true) }

            is MapModeSelected -> launchInViewModel {
                mapViewMode = DefaultMapViewMode(event.showMap)
                refreshDataReady()
            }

            is HomeTabUnitEvent -> handleEvent(ContactPinSelected(event.contactPin))

            // The nudge asks for confirmation, or first for the location it sends.
            is ShowNudgeAlert -> launchInViewModel {
                _events.emit(if (event.locationPermission) ShowNudgeConfirm else RequestLocationPermission)
            }

            HomeTabSettingsEvent -> handleEvent(SendNudgeClicked)

            HomeTabPickEvent -> launchInViewModel { _events.emit(ShowFootstepInfo) }

            HomeTabSyncEvent -> handleEvent(CheckFootstepsMode)

            FootstepsNoPermission -> launchInViewModel { _events.emit(RequestLocationPermission) }

            FootstepsLocationOff -> launchInViewModel { _events.emit(ShowEnableDataDialog) }

            // Chooses stop or start from the current tracking value, so each event flips the
            // footsteps state.
            FootstepsToggled -> if (emergencyHandler.footstepsTracking.value) {
                emergencyHandler.stopFootstepTracking(false)
            } else {
                emergencyHandler.startFootstepTracking(false, false)
            }

            // The countdown ran out: the emergency starts.
            HomeTabClearEvent -> emergencyHandler.startEmergency(false, false)

            HomeTabOpenEvent -> handleEvent(UpgradeBannerDismissed)

            HomeTabTabEvent -> launchInViewModel { _events.emit(OpenSubscription) }

            // A tap on the running emergency stops it, behind the pass code.
            AlertTriggered -> launchInViewModel { _events.emit(DisableAlarm) }
        }
    }

    /**
     * Only rebuilds the home view state, which reads the current footsteps flags.
     */
    private fun checkAndUpdateFootstepsMode() {
        launchDetached { refreshDataReady() }
    }

    /**
     * Always asks for page 1, which appends to the cache. If a load is already running, `tryLock`
     * fails and this request is dropped. The list is emitted with `paginate` true.
     */
    private fun loadMoreOrganizationsAlerts() {
        launchDetachedOn(Dispatchers.IO) {
            loadOrganizationAlertsToCache(1)
            prepareOrganizationAlertList(true)
        }
    }

    /**
     * The cutoff is UTC midnight `daysBack` days ago, in epoch seconds. With `daysBack` 7 on day D
     * at 15:30 UTC, the cutoff is 00:00 UTC on day D-7. A failed request yields an empty list.
     */
    suspend fun loadContactAlerts(daysBack: Int): List<AlertHistoryItem> {
        _mapState.emit(HomeTabLoading)

        val toDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        toDate.add(Calendar.DATE, daysBack * -1)
        toDate.set(Calendar.MILLISECOND, 0)
        toDate.set(Calendar.SECOND, 0)
        toDate.set(Calendar.MINUTE, 0)
        toDate.set(Calendar.HOUR_OF_DAY, 0)
        val toTime = toDate.timeInMillis / 1000L

        return useCases.contact.getContactsAlertHistory(toTime).getOrDefault(emptyList())
    }

    /**
     * Runs on the IO dispatcher, and the contact list is built before the home state is refreshed.
     */
    fun prepareList() {
        launchInViewModel(Dispatchers.IO) {
            prepareContactAlertList()
            refreshDataReady()
        }
    }

    /**
     * The cache is copied under its lock, so building cells needs no lock. An empty cache gives a
     * single "no organization alerts" cell, and only the first alert is built with `true` as its
     * second argument.
     */
    suspend fun prepareOrganizationAlertList(paginate: Boolean) {
        val alertHistoryAlerts = synchronized(organizationAlerts) { ArrayList(organizationAlerts) }

        val alertItems = if (alertHistoryAlerts.isEmpty()) {
            listOf(NoActiveItemsCell(R.string.no_organization_alerts))
        } else {
            alertHistoryAlerts.mapIndexed { index, item ->
                OrganizationAlertItem(item, index == 0)
            }
        }

        withContext(Dispatchers.Main) {
            _contactState.emit(ListDataReady(alertItems, paginate))
        }
    }

    /**
     * Builds the full home state from the emergency handler, premium plan, contacts, organization,
     * location and stored pins. It emits nothing once `emergencyStopped` is set.
     */
    suspend fun refreshDataReady() {
        if (emergencyStopped) return
        val isEmergency = emergencyHandler.isEmergencyActive()
        val isAlarmActive = emergencyHandler.footstepsTracking.value
        val isPremium = premiumManager.premiumState.value != Plans.FREE
        val isTrialActive = premiumManager.premiumState.value.trackHistory
        val hasMapContacts = contactManager.isSharingEnabled() || b2BHandler.isBusinessUser.value

        val location = locationProvider.getLastLocation()
        val recentLocation = location?.toLatLng()

        // One contact gives "Alerting 1 Contact.", three give "Alerting 3 Contacts.", and none
        // give "Alerting 0 Contacts.".
        val emergencyAlertText = if (contacts.size == 1) {
            "Alerting 1 Contact."
        } else {
            "Alerting ${contacts.size} Contacts."
        }

        // Decides the business case by comparing the two app instances.
        val isBusinessApp = NormalApp.instance == BusinessApp.instance
        // Contact setup is not needed when the second flag is on, or for an organization member in
        // the business app. Otherwise it is needed until the contact manager reports setup
        // complete. The result, ORed with `isEmergency`, is the second action-button argument.
        val needsContactSetup = when {
            footstepsProHandler.secondFlag.value -> false
            isBusinessApp && organizationProvider.isMember() -> false
            else -> !contactManager.isContactSetupComplete()
        }
        val hasLinkedContacts = contactManager.hasLinkedContacts() ||
            (isBusinessApp && organizationProvider.isMember())

        // Because of the early return above, only `showMap` decides this value.
        val isActive = !emergencyStopped && mapViewMode.showMap
        // The map type with contacts is chosen when sharing is on or the user is a business user.
        val mapData = MapData(
            if (hasMapContacts) MapTypeWithContacts else MapTypeWithoutContacts,
            contactAlerts,
            recentLocation
        )
        // The upgrade banner shows on the free plan until it is dismissed in this view model.
        val showUpgrade = !isPremium && !upgradeDismissed
        val canUpgrade = premiumManager.premiumState.value.enabled
        // Contacts can be alerted only outside an emergency and with linked contacts, or as an
        // organization member in the business app.
        val canAlertContacts = !isEmergency && hasLinkedContacts
        val canStartEmergency = !isEmergency

        // Recipients exist if the organization has any or at least one emergency contact was read.
        val hasRecipients = organizationProvider.hasRecipients() || contacts.isNotEmpty()
        // string resource ids for the emergency card
        val titleRes = if (isEmergency) R.string.emergency_card_title_active else R.string.emergency_card_title
        val buttonRes = if (isEmergency) R.string.emergency_card_button_active else R.string.emergency_card_button
        val emergencyCard = EmergencyCardState(isEmergency, hasRecipients, emergencyAlertText, titleRes, buttonRes)
        val buttons = ActionButtonsState(
            isAlarmActive,
            isEmergency || needsContactSetup,
            footstepsProHandler.secondFlag.value
        )

        val viewState = HomeTabViewState(
            isActive,
            mapData,
            showUpgrade,
            canUpgrade,
            isPremium,
            canAlertContacts,
            canStartEmergency,
            emergencyCard,
            buttons,
            isTrialActive
        )

        _mapState.emit(viewState)
    }

    /**
     * Loads the live-map clear timestamp, then the contact locations keyed by it. A failed first
     * load passes null, and a failed second load leaves no pins.
     */
    suspend fun sendMapReadyViewState(isPermitted: Boolean) {
        val mapKey = useCases.map.loadResetLiveMapClearTimestamp().getOrNull()
        mapItems = useCases.location.loadContactLocation(null, mapKey).getOrDefault(emptyList())

        val location = locationProvider.getLastLocation()
        val recentLocation = location?.toLatLng()
        val contactMapPins = mapItems.filterIsInstance<ContactPin>()

        // The pins are stored before the permission and stop checks, so later home states carry
        // them even when no map state is emitted here.
        contactAlerts = contactMapPins

        if (emergencyStopped || !isPermitted) return

        // Emits a new `ArrayList` of the pins with the last known position, which may be null.
        _mapState.emit(MapReadyState(ArrayList(contactMapPins), recentLocation))
    }
}
