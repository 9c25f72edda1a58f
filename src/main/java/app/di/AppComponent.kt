package app.di

import account.UserRepository
import application.ApplicationModule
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

/**
 * Dependency graph built from the given modules. Two ServiceModule and two SettingsModule
 * instances are held in separate fields.
 */
class AppComponent(
	val hintsModule: io.sentry.hints.h_2,
	val applicationModule: ApplicationModule,
	val secondaryServiceModule: ServiceModule,
	val serviceModule: ServiceModule,
	val storageModule: StorageModule,
	val secondarySettingsModule: SettingsModule,
	val settingsModule: SettingsModule
) : AppGraph, Oc.a_2, Rc.c_2, Rc.h_2, Tc.a_2 {
	val appComponent: AppComponent = this

	/**
	 * Providers are untyped, so each accessor below casts get(). A wrong binding only fails at
	 * call time, with ClassCastException.
	 */
	val beaconProvider: Provider<*>
	val authTokenProvider: Provider<*>
	val appPreferencesProvider: Provider<*>
	val utilsHolder: DelegateFactory<Any>
	val userProvider: Provider<*>
	val userRepository: DelegateFactory<Any>
	val beaconsHolder: DelegateFactory<Any>
	val notificationProvider: Provider<*>
	val beaconStorage: Provider<*>
	val beaconRepository: Provider<*>
	val contactsProvider: Provider<*>
	val locationProvider: Provider<*>
	val contactsHelper: Provider<*>
	val deviceProvider: Provider<*>

	val notificationRepository: Provider<*>
	val configRepository: DelegateFactory<Any>
	val syncProvider: Provider<*>
	val settingsHolder: Provider<*>
	val alarmProvider: Provider<*>
	val sessionProvider: Provider<*>
	val mediaProvider: Provider<*>
	val cryptoProvider: Provider<*>
	val networkMonitor: Provider<*>
	val workerProvider: Provider<*>
	val analyticsHolder: DelegateFactory<Any>
	val reminderProvider: Provider<*>
	val pushProvider: Provider<*>
	val logProvider: Provider<*>
	val prefsProvider: Provider<*>
	val featureFlagProvider: Provider<*>
	val themeProvider: Provider<*>
	val localeProvider: Provider<*>
	val imageProvider: Provider<*>
	val fileProvider: Provider<*>
	val exportProvider: Provider<*>
	val reportProvider: Provider<*>
	val backupProvider: Provider<*>
	val restoreProvider: Provider<*>
	val migrationProvider: Provider<*>
	val schedulerProvider: Provider<*>
	val telemetryProvider: Provider<*>
	val viewModelFactory: SwitchingProvider<Any>
	val lazyRouter: Provider<*>
	val routerProvider: Provider<*>
	val navigationFactory: SwitchingProvider<Any>
	val lazyWorkManager: Provider<*>
	val workManagerProvider: Provider<*>
	val shareProvider: Provider<*>
	val linkProvider: Provider<*>
	val deepLinkProvider: Provider<*>

	/**
	 * Assignment order matters: a DelegateFactory must exist before any provider that captures it,
	 * and it must be bound before its first get().
	 */
	init {
		beaconProvider = Providers.cached(this, 0)
		authTokenProvider = Providers.cached(this, 1)
		appPreferencesProvider = Providers.cached(this, 2)
		// Left empty until setDelegate further down. Calling get() before then fails, because no
		// delegate is bound yet.
		utilsHolder = DelegateFactory()
		userProvider = Providers.cached(this, 6)
		userRepository = DelegateFactory()
		beaconsHolder = DelegateFactory()
		notificationProvider = Providers.cached(this, 10)
		beaconStorage = Providers.cached(this, 9)
		beaconRepository = Providers.cached(this, 12)
		contactsProvider = Providers.cached(this, 11)
		locationProvider = Providers.cached(this, 13)
		contactsHelper = Providers.cached(this, 14)
		deviceProvider = Providers.cached(this, 18)
		notificationRepository = Providers.cached(this, 17)
		configRepository = DelegateFactory()
		syncProvider = Providers.cached(this, 16)
		settingsHolder = Providers.cached(this, 15)
		alarmProvider = Providers.cached(this, 19)
		sessionProvider = Providers.cached(this, 21)
		mediaProvider = Providers.cached(this, 23)
		cryptoProvider = Providers.cached(this, 24)
		networkMonitor = Providers.cached(this, 22)
		workerProvider = Providers.cached(this, 20)
		analyticsHolder = DelegateFactory()
		reminderProvider = Providers.cached(this, 27)
		pushProvider = Providers.cached(this, 26)
		logProvider = Providers.cached(this, 28)
		prefsProvider = Providers.cached(this, 25)
		featureFlagProvider = Providers.cached(this, 29)
		themeProvider = Providers.cached(this, 30)
		localeProvider = Providers.cached(this, 31)
		imageProvider = Providers.cached(this, 32)
		fileProvider = Providers.cached(this, 33)
		exportProvider = Providers.cached(this, 34)
		reportProvider = Providers.cached(this, 35)
		backupProvider = Providers.cached(this, 36)
		restoreProvider = Providers.cached(this, 37)
		migrationProvider = Providers.cached(this, 38)
		schedulerProvider = Providers.cached(this, 39)
		telemetryProvider = Providers.cached(this, 40)
		// Delegate factories are created empty above and bound here, so providers may depend on each other in cycles.
		DelegateFactory.setDelegate(beaconsHolder, DoubleCheck.provider(SwitchingProvider<Any>(this, 8)))
		// DoubleCheck caches the first instance created, so every later get() returns that same
		// object.
		DelegateFactory.setDelegate(configRepository, DoubleCheck.provider(SwitchingProvider<Any>(this, 7)))
		// Not wrapped in DoubleCheck, unlike the delegates, so no caching is added here.
		viewModelFactory = SwitchingProvider(this, 41)
		DelegateFactory.setDelegate(utilsHolder, DoubleCheck.provider(SwitchingProvider<Any>(this, 5)))
		DelegateFactory.setDelegate(userRepository, DoubleCheck.provider(SwitchingProvider<Any>(this, 4)))
		// The DoubleCheck wrapper makes this one cached, while routerProvider on the next line is
		// built separately.
		lazyRouter = DoubleCheck.provider(SwitchingProvider<Any>(this, 43))
		routerProvider = Providers.cached(this, 42)
		navigationFactory = SwitchingProvider(this, 44)
		DelegateFactory.setDelegate(analyticsHolder, DoubleCheck.provider(SwitchingProvider<Any>(this, 3)))
		lazyWorkManager = DoubleCheck.provider(SwitchingProvider<Any>(this, 46))
		workManagerProvider = Providers.cached(this, 45)
		shareProvider = Providers.cached(this, 47)
		linkProvider = Providers.cached(this, 49)
		deepLinkProvider = Providers.cached(this, 48)
	}

	fun beaconUseCases(): BeaconUseCases {
		return BeaconUseCases(sessionProvider.get() as BeaconRepository, 0)
	}

	fun userProfileUseCases(): UserProfileUseCases {
		// userRepository is bound during init, so get() works once the constructor has returned.
		return UserProfileUseCases(applicationModule.context, userRepository.get() as UserRepository)
	}

	fun loadDeviceConfigUseCase(): LoadDeviceConfigUseCase {
		return LoadDeviceConfigUseCase(deviceProvider.get() as ConfigRepository, appPreferencesProvider.get() as AppPreferences)
	}

	/**
	 * A new use case is built on each call, with its dependencies fetched at that moment.
	 */
	fun emergencyNotificationUseCase(): EmergencyNotificationUseCase {
		return EmergencyNotificationUseCase(
			beaconRepository.get() as NotificationRepository,
			utilsHolder.get() as LocationProvider,
			syncProvider.get() as ContactManager,
			networkMonitor.get() as OrganizationManager
		)
	}

	/**
	 * Repository is injected through the field after construction, not through the constructor.
	 * Each call makes a new callback, but all of them share the single cached repository.
	 */
	fun repositoryCallback(): RepositoryCallback {
		val repository = userRepository.get() as UserRepository
		val callback = RepositoryCallback()
		callback.repository = repository
		return callback
	}
}
