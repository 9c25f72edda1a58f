/*
 * Builds the app's shared objects on request: each SwitchingProvider is tied to one AppComponent
 * and one case index, and get() constructs the object for that index, pulling its dependencies
 * from the component's provider fields. A request flows from get() into those fields' get() calls,
 * which may build further objects, so one request can construct a whole chain of dependencies. The
 * only state kept here is static: the Styler and AnalyticsHolder instances are created on first
 * request and reused afterwards. Where two types each need the other, one side receives the
 * other's provider wrapped with LazyFactory.of rather than a built instance, so neither
 * construction has to finish before the other starts.
 */
package app.di

import app.analytics.event.AnalyticsManager
import app.api.BeaconApi
import app.api.OrganizationApi as BusinessPortalApi
import app.api.PhoneLimitApi as CommonApi
import app.api.DeviceApi as ConfigApi
import app.api.ContactsLocationsApi as LocationApi
import app.api.NotificationsApi
import app.api.SubscriptionApi
import b2bprefs.B2BPreferences
import beacon.BeaconRepository
import bluetooth.BluetoothLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.priveno.android.b2b.B2BHandler
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.ble.DeviceConnector
import com.priveno.android.ble.features.BleFeatureListProvider
import com.priveno.android.ble.features.authenticator.AuthenticatorHandler
import com.priveno.android.ble.features.battery.BatteryHandler
import com.priveno.android.ble.features.blinker.BlinkerHandlerImpl
import com.priveno.android.ble.features.button.ButtonHandlerImpl
import com.priveno.android.ble.features.callContact.CallContactHandlerImpl
import com.priveno.android.ble.features.checkFirmwareVersion.CheckFirmwareVersionHandlerImpl
import com.priveno.android.ble.features.connectionState.ConnectionStateHandlerImpl
import com.priveno.android.ble.features.databaseUpdater.DatabaseUpdateHandlerImpl
import com.priveno.android.ble.features.emergency.EmergencyHandlerImpl
import com.priveno.android.ble.features.firmwareUpdateV1.FirmwareUpdateV1HandlerImpl
import com.priveno.android.ble.features.firmwareVersion.FirmwareVersionHandlerImpl
import com.priveno.android.ble.features.footstepsPro.FootstepsProHandlerImpl
import com.priveno.android.ble.features.macAddressChecker.MacAddressCheckerImpl
import com.priveno.android.ble.features.modelNumber.ModelNumberHandlerImpl
import com.priveno.android.ble.features.pairing.PairingHandlerImpl
import com.priveno.android.ble.features.rssi.RssiHandlerImpl
import com.priveno.android.ble.features.serialNumber.SerialNumberHandlerImpl
import com.priveno.android.ble.features.silentMode.SilentModeHandler
import com.priveno.android.network.repository.authorization.MemberServiceRepositoryImpl
import com.priveno.android.network.repository.beacon.BeaconRepositoryImpl
import com.priveno.android.network.repository.businessPortal.BusinessPortalRepositoryImpl
import businessportal.BusinessPortalRepository
import com.priveno.android.network.repository.common.CommonServiceRepositoryImpl
import com.priveno.android.network.repository.community.CommunityServiceRepositoryImpl
import com.priveno.android.network.repository.config.ConfigServiceRepositoryImpl
import com.priveno.android.network.repository.contact.ContactServiceRepositoryImpl
import com.priveno.android.network.repository.location.LocationServiceRepositoryImpl
import com.priveno.android.network.repository.notification.HalNotificationRepository
import com.priveno.android.network.repository.notification.NotificationServiceRepositoryImpl
import com.priveno.android.network.repository.subscription.SubscriptionServiceRepositoryImpl
import com.priveno.android.useCases.PhoneUseCase
import com.priveno.android.useCases.beacon.BeaconUseCases
import com.priveno.android.useCases.beacon.UpdateBeaconInfoUseCase
import com.priveno.android.useCases.businessPortal.BusinessPortalUseCases
import com.priveno.android.useCases.businessPortal.SyncRapidUserUseCase
import com.priveno.android.useCases.contact.ContactUseCases
import com.priveno.android.useCases.inappropriate.ReportInappropriateUseCase
import com.priveno.android.useCases.location.LocationUseCase
import com.priveno.android.useCases.location.UserLocationUseCase
import com.priveno.android.useCases.notification.EmergencyAlertUseCase
import com.priveno.android.useCases.notification.EmergencyNotificationUseCase
import com.priveno.android.useCases.notification.NotificationActions
import com.priveno.android.useCases.notification.SendPushFootstepNotificationUseCase
import com.priveno.android.useCases.subscription.ConfirmSubscriptionUseCase
import com.priveno.android.useCases.subscription.GetSubscriptionListUseCase
import com.priveno.android.utils.EmergencyHandler
import com.priveno.android.utils.LocationProvider
import com.priveno.android.utils.OrganizationManager
import com.priveno.android.utils.SubscriptionManager2
import com.priveno.android.utils.contacts.ContactManager
import com.priveno.android.utils.inappropriate.InappropriateManager as InappropriateReporter
import com.priveno.android.utils.premium.PremiumManager
import com.priveno.android.utils.premium.PremiumManagerNormalImpl
import com.pelreno.Styler
import common.IndexedTask
import common.SharedTask
import community.CommunityRepository
import app.contact.events.ContactRepository
import com.google.firebase.FirebaseApp
import app.contacts3.CountryProvider
import factoryreset.FactoryResetHandler
import feature.BleFeatureHandler
import findme.FindMeHandler
import app.state.ToggleStateHolder
import com.evvalor.countrycodepicker.CountryList
import inject.LazyFactory
import dagger.internal.Provider
import location.LocationServiceRepository
import app.callback.MemberServiceRepository
import notifications.NotificationRepository
import app.tasks.CommonRepository as PhoneRepository
import app.util.NudgeResultDialog
import app.storage.AppPreferences
import subscription.SubscriptionRepository
import tracking.AnalyticsHolder

/**
 * Implements Dagger's Provider for any object type by switching on a fixed index; the caller must
 * pair each index with the matching T, because the final cast to T is unchecked and a mismatch
 * only fails later, where the returned value is used.
 */
class SwitchingProvider<T>(
    @JvmField val component: AppComponent,
    @JvmField val caseIndex: Int,
) : Provider<T> {

    /**
     * Builds and returns the object for caseIndex. Cases other than 0 and 1 construct a new
     * instance on every call; whether a dependency is shared depends on the component's provider
     * for it. Dependency casts such as "get() as AppPreferences" are checked and throw
     * ClassCastException if a provider returns the wrong type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T = when (caseIndex) {
        // Process-wide Styler: the static instance is created from the holder's context the first
        // time it is null and returned unchanged afterwards.
        0 -> {
            val context = component.contextHolder.context
            if (Styler.instance == null) {
                Styler.instance = Styler(context)
            }
            // The non-null assertion relies on the assignment above, since the instance is set on
            // this same call whenever it was null.
            Styler.instance!! as T
        }
        // The FirebaseAnalytics object is shared across calls, but each call still wraps it in a
        // new AnalyticsManager.
        1 -> {
            // Shared analytics instance, created once under the holder's lock
            if (AnalyticsHolder.instance == null) {
                synchronized(AnalyticsHolder.lock) {
                    if (AnalyticsHolder.instance == null) {
                        // FirebaseApp.getInstance() returns the default app, which must already be
                        // initialised in the process before this case runs, or the call throws.
                        val app = FirebaseApp.getInstance()
                        // The process-wide FirebaseApp context is handed to FirebaseAnalytics; this
                        // case does not use the component's context holder.
                        AnalyticsHolder.instance = FirebaseAnalytics.getInstance(app.applicationContext)
                    }
                }
            }
            // Safe to assert here because the block above leaves the holder's instance set on
            // every path that reaches this line.
            val analytics = AnalyticsHolder.instance!!
            AnalyticsManager(analytics) as T
        }
        // A new AppPreferences is built on each call from the holder's context; it is the type
        // that most other cases cast component.preferences to.
        2 -> AppPreferences(component.contextHolder.context) as T
        // The premium manager resolves preferences, the member repository, contacts and
        // subscriptions now, but receives the emergency handler and the subscription-list use case
        // wrapped.
        3 -> {
            val context = component.contextHolder.context
            val preferences = component.preferences.get() as AppPreferences
            val memberServiceRepository = component.memberServiceRepository.get() as MemberServiceRepository
            val contactManager = component.contactManager.get() as ContactManager
            // Wrapped because EmergencyHandler (case 26) itself takes a wrapped PremiumManager;
            // passing the wrapper keeps the two constructors from each requiring a finished
            // instance of the other.
            val emergencyHandler = LazyFactory.of<EmergencyHandler>(component.emergencyHandlerProvider)
            val subscriptionManager = component.subscriptionManager.get() as SubscriptionManager2
            val getSubscriptionList = LazyFactory.of<GetSubscriptionListUseCase>(component.getSubscriptionList)
            PremiumManagerNormalImpl(
                context,
                preferences,
                memberServiceRepository,
                contactManager,
                emergencyHandler,
                subscriptionManager,
                getSubscriptionList
            ) as T
        }
        // The member repository needs a finished OrganizationManager, which in turn takes its
        // peers wrapped, so asking for this repository builds the organization manager first.
        4 -> {
            val preferences = component.preferences.get() as AppPreferences
            val context = component.contextHolder.context
            val organizationManager = component.organizationManager.get() as OrganizationManager
            MemberServiceRepositoryImpl(context, organizationManager, preferences) as T
        }
        // OrganizationManager sits at the centre of the graph: most repositories here resolve it
        // directly, so every peer it needs is handed over wrapped rather than built.
        5 -> {
            // The business-portal repository (case 6) resolves OrganizationManager directly, so
            // this side receives it through the access provider instead of calling get().
            val portalRepository = LazyFactory.of<BusinessPortalRepository>(component.accessProvider)
            // Two BusinessPortalUseCases are built from separate wrappers around the same access
            // provider, differing only in the trailing integer argument (1 here, 0 below).
            val portalUseCase = BusinessPortalUseCases(portalRepository, 1)
            component.preferences.get()
            // The integer passed to IndexedTask is a fixed constructor argument for this manager
            // only.
            val indexedTask = IndexedTask(23)
            val preferences = component.preferences.get() as AppPreferences
            // This SharedTask takes the preferences, unlike the integer-argument SharedTask built
            // for the emergency feature in case 25.
            val sharedTask = SharedTask(preferences)
            val otherPortalRepository = LazyFactory.of<BusinessPortalRepository>(component.accessProvider)
            val otherPortalUseCase = BusinessPortalUseCases(otherPortalRepository, 0)
            // DeviceConnector (case 7) resolves OrganizationManager directly, so the connector is
            // passed wrapped here.
            val deviceConnector = LazyFactory.of<DeviceConnector>(component.deviceConnector)
            // SyncRapidUserUseCase (case 41) needs a finished OrganizationManager, so it too is
            // passed wrapped.
            val syncRapidUser = LazyFactory.of<SyncRapidUserUseCase>(component.syncRapidUserProvider)
            OrganizationManager(
                portalUseCase,
                indexedTask,
                sharedTask,
                otherPortalUseCase,
                deviceConnector,
                syncRapidUser
            ) as T
        }
        // Network repository over the business-portal API interface; it shares the same argument
        // pattern as cases 12, 18, 21, 24, 28 and 43: API class, preferences, context,
        // organization manager and the constant 496.
        6 -> {
            val preferences = component.preferences.get() as AppPreferences
            val context = component.contextHolder.context
            val organizationManager = component.organizationManager.get() as OrganizationManager
            BusinessPortalRepositoryImpl(
                BusinessPortalApi::class.java,
                preferences,
                context,
                organizationManager,
                496
            ) as T
        }
        // Building the connector resolves the full feature list, which builds every BLE handler of
        // case 8 and, through them, the beacon state provider.
        7 -> {
            val context = component.contextHolder.context
            val preferences = component.preferences.get() as AppPreferences
            val organizationManager = component.organizationManager.get() as OrganizationManager
            val featureListProvider = component.featureListProvider.get() as BleFeatureListProvider
            // The beacon state provider arrives wrapped although the feature handlers resolve it
            // directly, so the connector does not depend on when the state provider is finished.
            val beaconStateProvider = LazyFactory.of<BeaconStateProvider>(component.beaconStateProvider)
            DeviceConnector(context, preferences, organizationManager, featureListProvider, beaconStateProvider) as T
        }
        // Collects the 20 BLE feature handlers in a fixed order; each is resolved from its own
        // component provider, so building this list triggers every handler's case below.
        8 -> {
            // The list is typed as Any and each element is then cast to BleFeatureHandler, so a
            // handler type that does not implement it makes this case throw ClassCastException at
            // construction.
            val handlers = listOf<Any>(
                component.authenticatorHandler.get() as AuthenticatorHandler,
                component.batteryHandler.get() as BatteryHandler,
                component.blinkerHandler.get() as BlinkerHandlerImpl,
                component.buttonHandler.get() as ButtonHandlerImpl,
                component.callContactHandler.get() as CallContactHandlerImpl,
                component.connectionStateHandler.get() as ConnectionStateHandlerImpl,
                component.databaseUpdateHandler.get() as DatabaseUpdateHandlerImpl,
                component.emergencyFeatureHandler.get() as EmergencyHandlerImpl,
                component.factoryResetHandler.get() as FactoryResetHandler,
                component.findMeHandler.get() as FindMeHandler,
                component.firmwareVersionHandler.get() as FirmwareVersionHandlerImpl,
                component.macAddressChecker.get() as MacAddressCheckerImpl,
                component.modelNumberHandler.get() as ModelNumberHandlerImpl,
                component.pairingHandler.get() as PairingHandlerImpl,
                component.rssiHandler.get() as RssiHandlerImpl,
                component.serialNumberHandler.get() as SerialNumberHandlerImpl,
                component.silentModeHandler.get() as SilentModeHandler,
                component.footstepsProFeatureHandler.get() as FootstepsProHandlerImpl,
                component.firmwareUpdateV1Handler.get() as FirmwareUpdateV1HandlerImpl,
                component.checkFirmwareVersionHandler.get() as CheckFirmwareVersionHandlerImpl
            ).map { it as BleFeatureHandler }
            // The handlers need a finished BeaconStateProvider, while BeaconStateProvider (case
            // 10) receives this provider only wrapped; that one-sided wrapping is what lets the
            // feature list and the state provider both be built.
            BleFeatureListProvider(handlers) as T
        }
        // The authenticator gets its own new BluetoothLogger, built from a separate preferences
        // lookup and the component's user use case.
        9 -> {
            val preferences = component.preferences.get() as AppPreferences
            val loggerPreferences = component.preferences.get() as AppPreferences
            val userUseCase = component.userUseCase()
            val bluetoothLogger = BluetoothLogger(loggerPreferences, userUseCase)
            val beaconStateProvider = component.beaconStateProvider.get() as BeaconStateProvider
            AuthenticatorHandler(preferences, bluetoothLogger, beaconStateProvider) as T
        }
        // The state provider resolves preferences but takes the feature list wrapped, because the
        // feature list cannot exist until every handler holding this state provider has been
        // built.
        10 -> {
            val preferences = component.preferences.get() as AppPreferences
            val featureListProvider = LazyFactory.of<BleFeatureListProvider>(component.featureListProvider)
            BeaconStateProvider(preferences, featureListProvider) as T
        }
        // Battery notifications go through a NotificationActions built here with the notification
        // repository and the integer 2; case 26 builds another with 3.
        11 -> {
            val notificationRepository = component.notificationRepository.get() as NotificationRepository
            val notificationActions = NotificationActions(notificationRepository, 2)
            val preferences = component.preferences.get() as AppPreferences
            val beaconStateProvider = component.beaconStateProvider.get() as BeaconStateProvider
            BatteryHandler(notificationActions, preferences, beaconStateProvider) as T
        }
        // Notification repository over NotificationsApi, using the common network-repository
        // arguments described at case 6.
        12 -> {
            val preferences = component.preferences.get() as AppPreferences
            val context = component.contextHolder.context
            val organizationManager = component.organizationManager.get() as OrganizationManager
            NotificationServiceRepositoryImpl(
                NotificationsApi::class.java,
                preferences,
                context,
                organizationManager,
                496
            ) as T
        }
        // Blinker, button and several other single-argument handlers below depend only on the
        // beacon state provider.
        13 -> BlinkerHandlerImpl(component.beaconStateProvider.get() as BeaconStateProvider) as T
        14 -> ButtonHandlerImpl(component.beaconStateProvider.get() as BeaconStateProvider) as T
        // The contact-calling handler gets its own ContactUseCases built from the contact manager
        // and organization manager, rather than a shared one.
        15 -> {
            val contactManager = component.contactManager.get() as ContactManager
            val organizationManager = component.organizationManager.get() as OrganizationManager
            val contactUseCases = ContactUseCases(contactManager, organizationManager)
            val beaconStateProvider = component.beaconStateProvider.get() as BeaconStateProvider
            CallContactHandlerImpl(contactUseCases, beaconStateProvider) as T
        }
        // ContactManager resolves only the contact repository and context now; the connector and
        // organization manager arrive wrapped, since both of those are built with ContactManager
        // somewhere in their own chain.
        16 -> {
            val context = component.contextHolder.context
            val contactRepository = component.contactRepository.get() as ContactRepository
            val deviceConnector = LazyFactory.of<DeviceConnector>(component.deviceConnector)
            val organizationManager = LazyFactory.of<OrganizationManager>(component.organizationManager)
            ContactManager(context, contactRepository, deviceConnector, organizationManager) as T
        }
        // Contact repository; unlike the network repositories built from an API class, it is built
        // from preferences, context, organization manager and the device-config use case.
        17 -> {
            val preferences = component.preferences.get() as AppPreferences
            val context = component.contextHolder.context
            val organizationManager = component.organizationManager.get() as OrganizationManager
            val loadDeviceConfigUseCase = component.loadDeviceConfigUseCase()
            ContactServiceRepositoryImpl(preferences, context, organizationManager, loadDeviceConfigUseCase) as T
        }
        // Device-config repository over the aliased ConfigApi, with the common network-repository
        // arguments.
        18 -> {
            val preferences = component.preferences.get() as AppPreferences
            val context = component.contextHolder.context
            val organizationManager = component.organizationManager.get() as OrganizationManager
            ConfigServiceRepositoryImpl(ConfigApi::class.java, preferences, context, organizationManager, 496) as T
        }
        // Connection-state handler needs the raw context in addition to the beacon state provider.
        19 -> {
            val context = component.contextHolder.context
            val beaconStateProvider = component.beaconStateProvider.get() as BeaconStateProvider
            ConnectionStateHandlerImpl(context, beaconStateProvider) as T
        }
        // The database-update handler combines two use cases built here: one updating beacon info
        // from the member and beacon repositories, one for location built with the location
        // provider and the integer 1.
        20 -> {
            val memberServiceRepository = component.memberServiceRepository.get() as MemberServiceRepository
            val beaconRepository = component.beaconRepository.get() as BeaconRepository
            val preferences = component.preferences.get() as AppPreferences
            val updateBeaconInfoUseCase =
                UpdateBeaconInfoUseCase(memberServiceRepository, beaconRepository, preferences)
            // A second lookup of the member repository feeds the location use case; whether it is
            // the same object as the one above depends on the component's provider.
            val locationMemberRepository = component.memberServiceRepository.get() as MemberServiceRepository
            val locationProvider = component.locationProvider.get() as LocationProvider
            val locationUseCase = LocationUseCase(locationMemberRepository, locationProvider, 1)
            val beaconStateProvider = component.beaconStateProvider.get() as BeaconStateProvider
            DatabaseUpdateHandlerImpl(updateBeaconInfoUseCase, locationUseCase, beaconStateProvider) as T
        }
        // Beacon repository over BeaconApi, using the common network-repository arguments.
        21 -> {
            val preferences = component.preferences.get() as AppPreferences
            val context = component.contextHolder.context
            val organizationManager = component.organizationManager.get() as OrganizationManager
            BeaconRepositoryImpl(BeaconApi::class.java, preferences, context, organizationManager, 496) as T
        }
        // LocationProvider is assembled from four use cases built in place: emergency
        // notification, emergency alert, location and user location, each resolving its
        // repositories separately.
        22 -> {
            val context = component.contextHolder.context
            val preferences = component.preferences.get() as AppPreferences
            val notificationRepository = component.notificationRepository.get() as NotificationRepository
            val halNotificationRepository = component.halNotificationRepository.get() as HalNotificationRepository
            val organizationManager = component.organizationManager.get() as OrganizationManager
            val notificationPreferences = component.preferences.get() as AppPreferences
            val emergencyNotificationUseCase = EmergencyNotificationUseCase(
                notificationRepository,
                halNotificationRepository,
                organizationManager,
                notificationPreferences
            )
            val alertNotificationRepository = component.notificationRepository.get() as NotificationRepository
            val alertOrganizationManager = component.organizationManager.get() as OrganizationManager
            val emergencyAlertUseCase =
                EmergencyAlertUseCase(alertNotificationRepository, alertOrganizationManager)
            val locationRepository = component.locationRepository.get() as LocationServiceRepository
            val memberServiceRepository = component.memberServiceRepository.get() as MemberServiceRepository
            // This LocationUseCase uses the two-argument constructor with the location and member
            // repositories, unlike the three-argument one in case 20.
            val locationUseCase = LocationUseCase(locationRepository, memberServiceRepository)
            val userLocationRepository = component.locationRepository.get() as LocationServiceRepository
            val userLocationUseCase = UserLocationUseCase(userLocationRepository)
            // Passing context.applicationContext gives the location provider the application-level
            // Android context, which lives as long as the process rather than any single screen.
            val applicationContext = context.applicationContext
            LocationProvider(
                applicationContext,
                preferences,
                emergencyNotificationUseCase,
                emergencyAlertUseCase,
                locationUseCase,
                userLocationUseCase
            ) as T
        }
        // HAL notification repository takes context, organization manager and preferences, without
        // an API class or the 496 constant.
        23 -> {
            val preferences = component.preferences.get() as AppPreferences
            val context = component.contextHolder.context
            val organizationManager = component.organizationManager.get() as OrganizationManager
            HalNotificationRepository(context, organizationManager, preferences) as T
        }
        // Location repository over the aliased LocationApi, with the common network-repository
        // arguments.
        24 -> {
            val preferences = component.preferences.get() as AppPreferences
            val context = component.contextHolder.context
            val organizationManager = component.organizationManager.get() as OrganizationManager
            LocationServiceRepositoryImpl(LocationApi::class.java, preferences, context, organizationManager, 496) as T
        }
        // The emergency BLE feature resolves the EmergencyHandler directly; that is possible
        // because EmergencyHandler (case 26) does not depend on this feature handler.
        25 -> {
            val emergencyHandler = component.emergencyHandlerProvider.get() as EmergencyHandler
            val emergencyNotificationUseCase = component.emergencyNotificationUseCase()
            val context = component.contextHolder.context
            // NudgeResultDialog is built from the holder's context with the integer 4 and handed
            // over as the feature's context task.
            val contextTask = NudgeResultDialog(context, 4)
            val phoneRepository = component.phoneRepository.get() as PhoneRepository
            val organizationManager = component.organizationManager.get() as OrganizationManager
            val phoneUseCase = PhoneUseCase(phoneRepository, organizationManager)
            // This SharedTask uses the integer-argument constructor, unlike the preferences-based
            // one in case 5.
            val sharedTask = SharedTask(28)
            val beaconStateProvider = component.beaconStateProvider.get() as BeaconStateProvider
            EmergencyHandlerImpl(
                emergencyHandler,
                emergencyNotificationUseCase,
                contextTask,
                phoneUseCase,
                sharedTask,
                beaconStateProvider
            ) as T
        }
        // EmergencyHandler is the widest object here, gathering device state, notifications,
        // contacts, location, analytics, premium and organization state, and device config into
        // one constructor.
        26 -> {
            val context = component.contextHolder.context
            val preferences = component.preferences.get() as AppPreferences
            val deviceState = component.deviceState()
            val actionRepository = component.notificationRepository.get() as NotificationRepository
            // This NotificationActions is built with the integer 3, distinct from the battery
            // handler's instance in case 11.
            val notificationActions = NotificationActions(actionRepository, 3)
            val pushRepository = component.notificationRepository.get() as NotificationRepository
            val halNotificationRepository = component.halNotificationRepository.get() as HalNotificationRepository
            val pushOrganizationManager = component.organizationManager.get() as OrganizationManager
            val pushPreferences = component.preferences.get() as AppPreferences
            val sendPushFootstepNotificationUseCase = SendPushFootstepNotificationUseCase(
                pushRepository,
                halNotificationRepository,
                pushOrganizationManager,
                pushPreferences
            )
            // Connector and premium manager are wrapped because DeviceConnector and PremiumManager
            // each sit in chains that reach back to this handler or its peers.
            val deviceConnector = LazyFactory.of<DeviceConnector>(component.deviceConnector)
            val contactManager = component.contactManager.get() as ContactManager
            val locationProvider = component.locationProvider.get() as LocationProvider
            val analyticsManager = component.analyticsManager.get() as AnalyticsManager
            val contactsManager = component.contactManager.get() as ContactManager
            val contactsOrganizationManager = component.organizationManager.get() as OrganizationManager
            val contactUseCases = ContactUseCases(contactsManager, contactsOrganizationManager)
            val premiumManager = LazyFactory.of<PremiumManager>(component.premiumManager)
            val organizationManager = component.organizationManager.get() as OrganizationManager
            val loadDeviceConfigUseCase = component.loadDeviceConfigUseCase()
            // The footsteps toggle is passed wrapped over its own provider; case 38 takes the same
            // provider wrapped, so both can refer to the same holder without building it early.
            val footstepsProHandler = LazyFactory.of<ToggleStateHolder>(component.footstepsProHandlerProvider)
            EmergencyHandler(
                context,
                deviceState,
                notificationActions,
                sendPushFootstepNotificationUseCase,
                deviceConnector,
                preferences,
                contactManager,
                locationProvider,
                analyticsManager,
                contactUseCases,
                premiumManager,
                organizationManager,
                loadDeviceConfigUseCase,
                footstepsProHandler
            ) as T
        }
        // Bare state holder with no dependencies; a new one is created on each call of this case.
        27 -> ToggleStateHolder() as T
        // Common (phone-limit) repository over the aliased CommonApi, with the common
        // network-repository arguments.
        28 -> {
            val preferences = component.preferences.get() as AppPreferences
            val context = component.contextHolder.context
            val organizationManager = component.organizationManager.get() as OrganizationManager
            CommonServiceRepositoryImpl(CommonApi::class.java, preferences, context, organizationManager, 496) as T
        }
        // Factory-reset, find-me and firmware-version handlers each wrap only the beacon state
        // provider.
        29 -> FactoryResetHandler(component.beaconStateProvider.get() as BeaconStateProvider) as T
        30 -> FindMeHandler(component.beaconStateProvider.get() as BeaconStateProvider) as T
        31 -> FirmwareVersionHandlerImpl(component.beaconStateProvider.get() as BeaconStateProvider) as T
        // The MAC-address checker takes the component's beacon use cases, not the integer-argument
        // BeaconUseCases built in case 33.
        32 -> {
            val preferences = component.preferences.get() as AppPreferences
            val beaconUseCases = component.beaconUseCases()
            val beaconStateProvider = component.beaconStateProvider.get() as BeaconStateProvider
            // The check reloads the device config when it ends.
            MacAddressCheckerImpl(preferences, beaconUseCases, component.loadDeviceConfigUseCase(), beaconStateProvider) as T
        }
        // The model-number handler builds its own BeaconUseCases from the beacon repository with
        // the integer 1, alongside the device-config use case and preferences.
        33 -> {
            val beaconStateProvider = component.beaconStateProvider.get() as BeaconStateProvider
            val loadDeviceConfigUseCase = component.loadDeviceConfigUseCase()
            val beaconRepository = component.beaconRepository.get() as BeaconRepository
            val beaconUseCases = BeaconUseCases(beaconRepository, 1)
            val preferences = component.preferences.get() as AppPreferences
            ModelNumberHandlerImpl(beaconStateProvider, loadDeviceConfigUseCase, beaconUseCases, preferences) as T
        }
        // Pairing needs context and preferences besides the beacon state provider.
        34 -> {
            val context = component.contextHolder.context
            val preferences = component.preferences.get() as AppPreferences
            val beaconStateProvider = component.beaconStateProvider.get() as BeaconStateProvider
            PairingHandlerImpl(context, preferences, beaconStateProvider) as T
        }
        // RSSI and serial-number handlers, like the other single-argument handlers, depend only on
        // the beacon state provider.
        35 -> RssiHandlerImpl(component.beaconStateProvider.get() as BeaconStateProvider) as T
        36 -> SerialNumberHandlerImpl(component.beaconStateProvider.get() as BeaconStateProvider) as T
        // Silent mode reads preferences in addition to the beacon state provider.
        37 -> {
            val preferences = component.preferences.get() as AppPreferences
            val beaconStateProvider = component.beaconStateProvider.get() as BeaconStateProvider
            SilentModeHandler(preferences, beaconStateProvider) as T
        }
        // The footsteps feature gets the emergency handler wrapped, since EmergencyHandler itself
        // takes the footsteps toggle, and resolves only the beacon state provider directly.
        38 -> {
            val emergencyHandler = LazyFactory.of<EmergencyHandler>(component.emergencyHandlerProvider)
            val footstepsProHandler = LazyFactory.of<ToggleStateHolder>(component.footstepsProHandlerProvider)
            val beaconStateProvider = component.beaconStateProvider.get() as BeaconStateProvider
            FootstepsProHandlerImpl(emergencyHandler, footstepsProHandler, beaconStateProvider) as T
        }
        // Firmware update handler with only the beacon state provider.
        39 -> FirmwareUpdateV1HandlerImpl(component.beaconStateProvider.get() as BeaconStateProvider) as T
        // Firmware-version checking takes the premium manager wrapped, resolving preferences,
        // device config and the beacon state provider directly.
        40 -> {
            val preferences = component.preferences.get() as AppPreferences
            val loadDeviceConfigUseCase = component.loadDeviceConfigUseCase()
            val premiumManager = LazyFactory.of<PremiumManager>(component.premiumManager)
            val beaconStateProvider = component.beaconStateProvider.get() as BeaconStateProvider
            CheckFirmwareVersionHandlerImpl(
                preferences,
                loadDeviceConfigUseCase,
                premiumManager,
                beaconStateProvider
            ) as T
        }
        // The sync use case resolves OrganizationManager directly, while OrganizationManager (case
        // 5) receives this use case wrapped.
        41 -> {
            val portalRepository = LazyFactory.of<BusinessPortalRepository>(component.accessProvider)
            val organizationManager = component.organizationManager.get() as OrganizationManager
            SyncRapidUserUseCase(portalRepository, organizationManager) as T
        }
        // SubscriptionManager2 gets a ConfirmSubscriptionUseCase built here from the subscription
        // repository.
        42 -> {
            val context = component.contextHolder.context
            val subscriptionRepository = component.subscriptionRepository.get() as SubscriptionRepository
            val confirmSubscriptionUseCase = ConfirmSubscriptionUseCase(subscriptionRepository)
            SubscriptionManager2(context, confirmSubscriptionUseCase) as T
        }
        // Subscription repository over SubscriptionApi, with the common network-repository
        // arguments.
        43 -> {
            val preferences = component.preferences.get() as AppPreferences
            val context = component.contextHolder.context
            val organizationManager = component.organizationManager.get() as OrganizationManager
            SubscriptionServiceRepositoryImpl(
                SubscriptionApi::class.java,
                preferences,
                context,
                organizationManager,
                496
            ) as T
        }
        // The list use case needs both the subscription repository and a finished
        // SubscriptionManager2, so it builds case 42's object first.
        44 -> {
            val subscriptionRepository = component.subscriptionRepository.get() as SubscriptionRepository
            val subscriptionManager = component.subscriptionManager.get() as SubscriptionManager2
            GetSubscriptionListUseCase(subscriptionRepository, subscriptionManager) as T
        }
        45 -> {
            val interactRepository = component.communityRepository.get() as CommunityRepository
            // Two use cases over one repository type: the first is the report field, the second
            // the block field.
            val interactUseCase = ReportInappropriateUseCase(interactRepository)
            val blockRepository = component.communityRepository.get() as CommunityRepository
            val blockUseCase = ReportInappropriateUseCase(blockRepository)
            val analyticsManager = component.analyticsManager.get() as AnalyticsManager
            // The reporter is built empty and filled through its properties; all three are set
            // before it is returned, so callers receive it complete.
            val reporter = InappropriateReporter()
            reporter.reportUseCase = interactUseCase
            reporter.blockUseCase = blockUseCase
            // The analytics manager is stored in the dialogHelper property.
            reporter.dialogHelper = analyticsManager
            reporter as T
        }
        // Community repository built from context, organization manager and preferences, with no
        // API class argument.
        46 -> {
            val preferences = component.preferences.get() as AppPreferences
            val context = component.contextHolder.context
            val organizationManager = component.organizationManager.get() as OrganizationManager
            CommunityServiceRepositoryImpl(context, organizationManager, preferences) as T
        }
        // Each call loads the full country list from the holder's context into a new
        // CountryProvider before returning it.
        47 -> {
            val context = component.contextHolder.context
            val countryProvider = CountryProvider()
            countryProvider.countries = CountryList.getAllCountries(context)
            countryProvider as T
        }
        // Unlike the ContactManager, B2BHandler resolves DeviceConnector directly instead of
        // wrapping it.
        48 -> {
            val b2bPreferences = component.b2bPreferences.get() as B2BPreferences
            val memberServiceRepository = component.memberServiceRepository.get() as MemberServiceRepository
            val contactRepository = component.contactRepository.get() as ContactRepository
            val deviceConnector = component.deviceConnector.get() as DeviceConnector
            B2BHandler(b2bPreferences, memberServiceRepository, contactRepository, deviceConnector) as T
        }
        // B2B preferences are built from the holder's context with ".b2b" as the second argument.
        49 -> B2BPreferences(component.contextHolder.context, ".b2b") as T
        else -> throw AssertionError(caseIndex)
    }
}
