/*
 * Dagger component that holds one provider per binding and builds the use-case objects that
 * callers ask for. The init block creates every provider from an integer index. It passes the
 * index, with this component, to Providers.cached or to SwitchingProvider. Five bindings are
 * DelegateFactory instances that stay empty until later in init. The alias fields and the factory
 * methods further down read those providers, so they only work once the constructor has returned.
 * Each factory method pulls its dependencies with get() and casts them to concrete types, so a
 * binding of another type fails with ClassCastException when that method is called.
 */
package app.di

import app.callback.MemberServiceRepository as UserRepository
import application.ApplicationModule
import com.priveno.android.PriveNo
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.GeneratedComponent
import injector.AppInjector
import beacon.BeaconRepository
import callback.RepositoryCallback
import com.priveno.android.useCases.beacon.BeaconUseCases
import com.priveno.android.useCases.config.LoadDeviceConfigUseCase
import com.priveno.android.useCases.notification.EmergencyNotificationUseCase
import com.priveno.android.useCases.user.UserProfileUseCases
import com.priveno.android.utils.LocationProvider
import com.priveno.android.utils.OrganizationManager
import com.priveno.android.utils.contacts.ContactManager
import config.ConfigRepository
import dagger.internal.DelegateFactory
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import notification.NotificationRepository
import app.storage.AppPreferences
import service.ServiceModule
import settings.SettingsModule
import storage.StorageModule
import support.Providers
import repository.UserStatusRepository
import com.priveno.android.footstepsPro.FootstepsProHandlerImpl
import com.priveno.android.utils.premium.PremiumManager
import app.state.ToggleStateHolder
import com.priveno.android.useCases.user.UserUseCases

class AppComponent(
	val hintsModule: Any,
	val applicationModule: ApplicationModule,
	val secondaryServiceModule: ServiceModule,
	val serviceModule: ServiceModule,
	val storageModule: StorageModule,
	val secondarySettingsModule: SettingsModule,
	val settingsModule: SettingsModule
) : AppInjector, GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint {
	@JvmField val appComponent: AppComponent = this

	@JvmField val stylerProvider: Provider<*>
	@JvmField val analyticsManagerProvider: Provider<*>
	@JvmField val appPreferencesProvider: Provider<*>
	/**
	 * Declared as DelegateFactory, not Provider, so init can create it before the providers that
	 * depend on it and bind it later. Dagger's DelegateFactory throws IllegalStateException on
	 * get() before setDelegate has run.
	 */
	@JvmField val organizationManagerProvider: DelegateFactory<Any>
	@JvmField val accessProvider: Provider<*>
	@JvmField val memberServiceRepositoryProvider: DelegateFactory<Any>
	@JvmField val featureListProvider: DelegateFactory<Any>
	@JvmField val beaconStateProviderProvider: Provider<*>
	@JvmField val authenticatorHandler: Provider<*>
	@JvmField val notificationRepository: Provider<*>
	@JvmField val batteryHandler: Provider<*>
	@JvmField val blinkerHandler: Provider<*>
	@JvmField val buttonHandler: Provider<*>
	@JvmField val configRepository: Provider<*>

	@JvmField val contactRepository: Provider<*>
	@JvmField val deviceConnectorProvider: DelegateFactory<Any>
	@JvmField val contactManagerProvider: Provider<*>
	@JvmField val callContactHandler: Provider<*>
	@JvmField val connectionStateHandler: Provider<*>
	@JvmField val beaconRepository: Provider<*>
	@JvmField val halNotificationRepository: Provider<*>
	@JvmField val locationServiceRepository: Provider<*>
	@JvmField val locationProvider: Provider<*>
	@JvmField val databaseUpdateHandler: Provider<*>
	@JvmField val premiumManagerProvider: DelegateFactory<Any>
	@JvmField val toggleStateHolder: Provider<*>
	@JvmField val emergencyHandlerProvider: Provider<*>
	@JvmField val commonRepository: Provider<*>
	@JvmField val emergencyFeatureHandler: Provider<*>
	@JvmField val factoryResetHandler: Provider<*>
	@JvmField val findMeHandler: Provider<*>
	@JvmField val firmwareVersionHandler: Provider<*>
	@JvmField val macAddressChecker: Provider<*>
	@JvmField val modelNumberHandler: Provider<*>
	@JvmField val pairingHandler: Provider<*>
	@JvmField val rssiHandler: Provider<*>
	@JvmField val serialNumberHandler: Provider<*>
	@JvmField val silentModeHandler: Provider<*>
	@JvmField val footstepsProFeatureHandler: Provider<*>
	@JvmField val firmwareUpdateV1Handler: Provider<*>
	@JvmField val checkFirmwareVersionHandler: Provider<*>
	/**
	 * Not wrapped in DoubleCheck here, unlike the DelegateFactory bindings, so nothing in this
	 * class keeps its result between get() calls.
	 */
	@JvmField val syncRapidUserProvider: SwitchingProvider<Any>
	@JvmField val subscriptionRepository: Provider<*>
	@JvmField val subscriptionManager: Provider<*>
	@JvmField val getSubscriptionList: SwitchingProvider<Any>
	@JvmField val communityRepository: Provider<*>
	@JvmField val inappropriateContentManagerProvider: Provider<*>
	@JvmField val countryProvider: Provider<*>
	@JvmField val b2bPreferences: Provider<*>
	@JvmField val b2bHandler: Provider<*>

	init {
		// The second argument picks the binding, not the order of assignment. For example,
		// beaconStateProviderProvider takes 10 while authenticatorHandler, assigned after it,
		// takes 9. Across the whole init block each index from 0 through 49 is used exactly once.
		// Reusing one would give two fields the same binding.
		stylerProvider = Providers.cached(this, 0)
		analyticsManagerProvider = Providers.cached(this, 1)
		appPreferencesProvider = Providers.cached(this, 2)
		organizationManagerProvider = DelegateFactory()
		accessProvider = Providers.cached(this, 6)
		memberServiceRepositoryProvider = DelegateFactory()
		featureListProvider = DelegateFactory()
		beaconStateProviderProvider = Providers.cached(this, 10)
		authenticatorHandler = Providers.cached(this, 9)
		notificationRepository = Providers.cached(this, 12)
		batteryHandler = Providers.cached(this, 11)
		blinkerHandler = Providers.cached(this, 13)
		buttonHandler = Providers.cached(this, 14)
		configRepository = Providers.cached(this, 18)
		contactRepository = Providers.cached(this, 17)
		deviceConnectorProvider = DelegateFactory()
		contactManagerProvider = Providers.cached(this, 16)
		callContactHandler = Providers.cached(this, 15)
		connectionStateHandler = Providers.cached(this, 19)
		beaconRepository = Providers.cached(this, 21)
		halNotificationRepository = Providers.cached(this, 23)
		locationServiceRepository = Providers.cached(this, 24)
		locationProvider = Providers.cached(this, 22)
		databaseUpdateHandler = Providers.cached(this, 20)
		premiumManagerProvider = DelegateFactory()
		toggleStateHolder = Providers.cached(this, 27)
		emergencyHandlerProvider = Providers.cached(this, 26)
		commonRepository = Providers.cached(this, 28)
		emergencyFeatureHandler = Providers.cached(this, 25)
		factoryResetHandler = Providers.cached(this, 29)
		findMeHandler = Providers.cached(this, 30)
		firmwareVersionHandler = Providers.cached(this, 31)
		macAddressChecker = Providers.cached(this, 32)
		modelNumberHandler = Providers.cached(this, 33)
		pairingHandler = Providers.cached(this, 34)
		rssiHandler = Providers.cached(this, 35)
		serialNumberHandler = Providers.cached(this, 36)
		silentModeHandler = Providers.cached(this, 37)
		footstepsProFeatureHandler = Providers.cached(this, 38)
		firmwareUpdateV1Handler = Providers.cached(this, 39)
		checkFirmwareVersionHandler = Providers.cached(this, 40)
		// Delegate factories are created empty above and bound here, so providers may depend on each other in cycles.
		DelegateFactory.setDelegate(featureListProvider, DoubleCheck.provider<Any>(SwitchingProvider<Any>(this, 8)))
		// Dagger allows setDelegate only once per DelegateFactory and throws IllegalStateException
		// on a second call, so each of the five is bound in exactly one place.
		DelegateFactory.setDelegate(deviceConnectorProvider, DoubleCheck.provider<Any>(SwitchingProvider<Any>(this, 7)))
		// Index 41 goes to a bare SwitchingProvider, the same way as getSubscriptionList with 44.
		syncRapidUserProvider = SwitchingProvider(this, 41)
		DelegateFactory.setDelegate(organizationManagerProvider, DoubleCheck.provider<Any>(SwitchingProvider<Any>(this, 5)))
		DelegateFactory.setDelegate(memberServiceRepositoryProvider, DoubleCheck.provider<Any>(SwitchingProvider<Any>(this, 4)))
		// The DoubleCheck wrapper makes this one cached, while subscriptionManager on the next line is
		// built separately.
		subscriptionRepository = DoubleCheck.provider<Any>(SwitchingProvider<Any>(this, 43))
		subscriptionManager = Providers.cached(this, 42)
		getSubscriptionList = SwitchingProvider(this, 44)
		// premiumManagerProvider is bound last of the five delegates. It is still bound before the
		// constructor returns, which is all the methods below need.
		DelegateFactory.setDelegate(premiumManagerProvider, DoubleCheck.provider<Any>(SwitchingProvider<Any>(this, 3)))
		// DoubleCheck keeps the first object built by get() and returns that same object on every
		// later call.
		communityRepository = DoubleCheck.provider<Any>(SwitchingProvider<Any>(this, 46))
		inappropriateContentManagerProvider = Providers.cached(this, 45)
		countryProvider = Providers.cached(this, 47)
		b2bPreferences = Providers.cached(this, 49)
		b2bHandler = Providers.cached(this, 48)
	}

	// PriveNo has no injected fields.
	override fun injectPriveNo(priveNo: PriveNo) {}

	// No flag turns Hilt's fragment getContext fix off.
	override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

	// Other names under which callers read the same bindings.
	@JvmField val contextHolder: ApplicationModule = applicationModule
	/**
	 * These initializers must stay below init. Kotlin runs property initializers and init blocks
	 * in textual order, and these read fields that init assigns.
	 */
	@JvmField val styler: Provider<*> = stylerProvider
	@JvmField val analyticsManager: Provider<*> = analyticsManagerProvider
	@JvmField val appPreferences: Provider<*> = appPreferencesProvider
	/**
	 * Both appPreferences and preferences point at the same provider as appPreferencesProvider.
	 */
	@JvmField val preferences: Provider<*> = appPreferencesProvider
	@JvmField val premiumManager: Provider<*> = premiumManagerProvider
	@JvmField val memberServiceRepository: Provider<*> = memberServiceRepositoryProvider
	@JvmField val organizationManager: Provider<*> = organizationManagerProvider
	@JvmField val deviceConnector: Provider<*> = deviceConnectorProvider
	@JvmField val beaconStateProvider: Provider<*> = beaconStateProviderProvider
	@JvmField val contactManager: Provider<*> = contactManagerProvider
	@JvmField val locationRepository: Provider<*> = locationServiceRepository
	@JvmField val emergencyHandler: Provider<*> = emergencyHandlerProvider
	@JvmField val phoneRepository: Provider<*> = commonRepository
	/**
	 * This alias is the provider of binding 27, the ToggleStateHolder, not a
	 * FootstepsProHandlerImpl. The handler itself is footstepsProManager below.
	 */
	@JvmField val footstepsProHandlerProvider: Provider<*> = toggleStateHolder
	@JvmField val syncRapidUserUseCase: Provider<*> = syncRapidUserProvider
	/**
	 * billingManager and subscriptionManager are one provider under two names.
	 */
	@JvmField val billingManager: Provider<*> = subscriptionManager
	@JvmField val getSubscriptionListUseCase: Provider<*> = getSubscriptionList
	@JvmField val inappropriateManagerProvider: Provider<*> = inappropriateContentManagerProvider

	/**
	 * Each create method forwards to the matching builder below. Every call constructs a new
	 * use-case object.
	 */
	fun createBeaconUseCases(): BeaconUseCases = beaconUseCases()
	fun createUserProfileUseCases(): UserProfileUseCases = userProfileUseCases()
	fun createLoadDeviceConfigUseCase(): LoadDeviceConfigUseCase = loadDeviceConfigUseCase()
	fun createEmergencyNotificationUseCase(): EmergencyNotificationUseCase = emergencyNotificationUseCase()

	/** Where EmergencyHandler writes this user's status for their contacts. */
	fun deviceState(): UserStatusRepository {
		// A new UserStatusRepository is made on each call. Its repository comes from a
		// DoubleCheck-wrapped binding, so every instance shares one repository object.
		return UserStatusRepository(memberServiceRepositoryProvider.get() as UserRepository)
	}

	/** The one Footsteps Pro handler: it keeps its state in the ToggleStateHolder of binding 27. */
	val footstepsProManager: FootstepsProHandlerImpl by lazy {
		// Built on the first read of footstepsProManager and reused afterwards. Kotlin's default
		// lazy is synchronized, so concurrent first reads still construct it once. The three
		// dependencies are fetched at that first read.
		FootstepsProHandlerImpl(toggleStateHolder.get() as ToggleStateHolder, premiumManager.get() as PremiumManager, memberServiceRepositoryProvider.get() as UserRepository)
	}

	/** The same contact-status writer, as the view models are given it. */
	fun createSessionManager(): UserStatusRepository = deviceState()

	/** The user use cases that each AuthenticatorHandler's BluetoothLogger is given. */
	fun userUseCase(): UserUseCases {
		// A new UserUseCases is built per call, all sharing the one memoized repository.
		return UserUseCases(memberServiceRepositoryProvider.get() as UserRepository, 0)
	}

	fun beaconUseCases(): BeaconUseCases {
		// A new instance on each call. It is built from whatever binding 21 returns, cast to
		// BeaconRepository.
		return BeaconUseCases(beaconRepository.get() as BeaconRepository, 0)
	}

	fun userProfileUseCases(): UserProfileUseCases {
		// memberServiceRepositoryProvider is bound during init, so get() works once the constructor has returned.
		return UserProfileUseCases(applicationModule.context, memberServiceRepositoryProvider.get() as UserRepository)
	}

	fun loadDeviceConfigUseCase(): LoadDeviceConfigUseCase {
		// Both dependencies are read at call time. A binding of any other type fails here with
		// ClassCastException.
		return LoadDeviceConfigUseCase(configRepository.get() as ConfigRepository, appPreferencesProvider.get() as AppPreferences)
	}

	fun emergencyNotificationUseCase(): EmergencyNotificationUseCase {
		// All four dependencies are fetched afresh on each call. The organizationManagerProvider
		// is a DelegateFactory, so it must have been bound in init first.
		return EmergencyNotificationUseCase(
			notificationRepository.get() as NotificationRepository,
			organizationManagerProvider.get() as OrganizationManager,
			contactManagerProvider.get() as ContactManager,
			locationProvider.get() as LocationProvider
		)
	}

	/**
	 * The repository is set through a property after construction, not passed to the constructor.
	 * The component keeps no reference to the returned callback.
	 */
	fun repositoryCallback(): RepositoryCallback {
		val repository = memberServiceRepositoryProvider.get() as UserRepository
		val callback = RepositoryCallback()
		callback.repository = repository
		return callback
	}
}
