/*
 * Builds one of thirty-seven view models, chosen by a fixed integer index, as a provider whose
 * get() runs the choice. Each branch gathers constructor arguments from two sources: component
 * directly, and holder.appComponent through the authorization component. Screens that take one
 * also get holder.savedStateHandle. Shared services come from provider get() calls cast to their
 * concrete types, while use case wrappers are constructed inside the branch on each call. The
 * index is a val, so one factory instance always yields the same view model type, and an index
 * outside 0 to 36 makes get() throw AssertionError.
 */
package app.di

import app.analytics.event.AnalyticsManager
import androidx.lifecycle.SavedStateHandle
import beacon.BeaconRepository
import bundle.UseCaseBundle
import usecases.ContactUseCases as ContactDetailUseCases
import com.priveno.android.b2b.B2BHandler
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.ble.DeviceConnector
import com.priveno.android.ui.MainActivityViewModel
import com.priveno.android.ui.authorization.AuthorizationViewModel
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeViewModel
import com.priveno.android.ui.authorization.personalInfo.AuthorizationPersonalInfoViewModel
import com.priveno.android.ui.authorization.phoneNumber.AuthorizationPhoneNumberViewModel
import com.priveno.android.ui.authorization.smsCode.AuthorizationSmsCodeViewModel
import com.priveno.android.ui.chooseContact.ChooseContactViewModel
import com.priveno.android.ui.communityEvent.CommunityEventDialogViewModel
import com.priveno.android.ui.communityFilters.CommunityFilterViewModel
import com.priveno.android.ui.contactDetail.ContactDetailViewModel
import com.priveno.android.ui.contacts.addContact.AddContactViewModel
import com.priveno.android.ui.contacts.importContact.ImportContactViewModel
import com.priveno.android.ui.contacts.newContact.NewContactViewModel
import com.priveno.android.ui.countDownDialog.CountdownViewModel
import com.priveno.android.ui.createEvent.addMedia.AddMediaViewModel
import com.priveno.android.ui.createEvent.reportGuidelines.ReportGuidelinesViewModel
import com.priveno.android.ui.createEvent.selectCategory.SelectCategoryViewModel
import com.priveno.android.ui.customizeMessage.edit.CustomizeMessageViewModel
import com.priveno.android.ui.eventDetail.EventDetailViewModel
import com.priveno.android.ui.firmwareUpdate.FirmwareUpdateViewModel
import com.priveno.android.ui.home.HomeViewModel
import com.priveno.android.ui.home.beaconTab.BeaconTabViewModel
import com.priveno.android.ui.home.communityTab.CommunityTabViewModel
import com.priveno.android.ui.home.contactsTab.ContactsTabViewModel
import com.priveno.android.ui.home.homeTab.HomeTabViewModel
import com.priveno.android.ui.landing.LandingViewModel
import com.priveno.android.ui.legalDocs.LegalDocsViewModel
import com.priveno.android.ui.liveMap.LiveMapViewModel
import com.priveno.android.ui.locationPicker.LocationPickerViewModel
import com.priveno.android.ui.loginSuccess.LoginSuccessViewModel
import com.priveno.android.ui.myInfo.MyInfoViewModel
import com.priveno.android.ui.registerLocation.RegisterLocationViewModel
import com.priveno.android.ui.registerSuccess.RegisterSuccessViewModel
import com.priveno.android.ui.settings.SettingsViewModel
import com.priveno.android.ui.splash.SplashViewModel
import com.priveno.android.ui.subscribe.SubscribeViewModel
import com.priveno.android.ui.support.SupportViewModel
import com.priveno.android.useCases.PhoneUseCase
import com.priveno.android.useCases.appVersion.GetStoreAppVersionUseCase
import com.priveno.android.useCases.authorization.AuthUseCases
import com.priveno.android.useCases.authorization.VerifyPhoneNumberUseCase
import com.priveno.android.useCases.authorization.logIn.GenerateCustomTokenUseCase
import com.priveno.android.useCases.authorization.logIn.LogInUseCase
import com.priveno.android.useCases.beacon.BeaconUseCases
import com.priveno.android.useCases.businessPortal.BusinessPortalUseCases
import com.priveno.android.useCases.businessPortal.SyncRapidUserUseCase
import com.priveno.android.useCases.contact.ContactUseCases
import com.priveno.android.useCases.event.EventUseCases
import com.priveno.android.useCases.event.GetEventCategoriesUseCase
import com.priveno.android.useCases.event.GetEventHashesUseCase
import com.priveno.android.useCases.event.GetEventUseCase
import com.priveno.android.useCases.fcm.RegisterDeviceUseCase
import com.priveno.android.useCases.location.LocationUseCase
import com.priveno.android.useCases.location.UserLocationUseCase
import com.priveno.android.useCases.map.LiveMapResetUseCase
import com.priveno.android.useCases.migration.MigrateBeaconDataFromPreviousVersionUseCase
import com.priveno.android.useCases.notification.EmergencyAlertUseCase
import com.priveno.android.useCases.notification.NotificationActions
import com.priveno.android.useCases.subscription.GetSubscriptionListUseCase
import com.priveno.android.useCases.user.UserProfileUseCases
import com.priveno.android.useCases.user.UserUseCases
import com.priveno.android.utils.SubscriptionManager2 as BillingManager
import com.priveno.android.utils.EmergencyHandler
import com.priveno.android.utils.LocationProvider
import com.priveno.android.utils.OrganizationManager
import com.priveno.android.utils.SubscriptionManager
import com.priveno.android.utils.contacts.ContactLocationManager
import com.priveno.android.utils.contacts.ContactManager
import com.priveno.android.utils.premium.PremiumManager
import com.pelreno.Styler
import app.tasks.CommonRepository
import community.CommunityRepository
import config.ConfigRepository
import app.contact.events.ContactRepository
import app.contacts2.PhoneBookReader
import app.contacts3.CountryProvider
import dagger.internal.Provider
import location.LocationServiceRepository
import app.callback.MemberServiceRepository
import notification.NotificationRepository
import passcode.PassCodeActions
import app.session.SessionRepository
import app.preferences.PreferenceHelperHolder
import app.preferences.TrackingPathPreference
import app.state.ToggleStateHolder
import app.storage.AppPreferences
import tabs.TabDependencies
import update.StoreUpdateChecker
import app.util.NudgeResultDialog
import util.ResourceHelper

/** Creates the view model selected by [index]. */
class ViewModelFactory(val component: AppComponent, val holder: AuthorizationComponent, val index: Int) : Provider<Any> {
    /**
     * Kotlin evaluates each branch's arguments left to right, so provider lookups and nested
     * constructions happen in argument order before the view model constructor runs. Each `as`
     * cast is checked at run time, so a provider holding another type fails with
     * ClassCastException when that view model is requested, not earlier. For example, index 21
     * yields LandingViewModel built from one config use case.
     */
    override fun get(): Any = when (index) {
        // AddContactViewModel takes no dependencies, so this branch resolves nothing from
        // component or holder.
        0 -> AddContactViewModel()
        // The three EventUseCases share one repository type and differ only in their integers 1, 3
        // and 4, so their place in the argument list is what separates them. The first context
        // comes from component, while ResourceHelper takes holder.appComponent's context.
        1 -> AddMediaViewModel(component.contextHolder.context, EventUseCases(holder.appComponent.communityRepository.get() as CommunityRepository, 1), EventUseCases(holder.appComponent.communityRepository.get() as CommunityRepository, 3), EventUseCases(holder.appComponent.communityRepository.get() as CommunityRepository, 4), component.locationProvider.get() as LocationProvider, ResourceHelper(holder.appComponent.contextHolder.context, 3), holder.savedStateHandle)
        // The apply block assigns every PassCodeActions field before the view model constructor
        // runs, because all arguments are evaluated before the call. The view model therefore
        // never receives a partly filled PassCodeActions. The paired NotificationActions differ
        // only in their integer, so each must stay with the field it is assigned to.
        2 -> AuthorizationPassCodeViewModel(holder.savedStateHandle, PassCodeActions().apply {
            // authUseCases and accountAuthUseCases are built the same way but by separate
            // constructor calls, so each field holds its own instance rather than a shared one.
            authUseCases = AuthUseCases(holder.appComponent.memberServiceRepository.get() as MemberServiceRepository)
            // This use case comes from a factory method on holder itself, not on
            // holder.appComponent; branches 26 and 33 obtain theirs the same way.
            logoutUserUseCase = holder.createAuthorizationUseCase()
            accountAuthUseCases = AuthUseCases(holder.appComponent.memberServiceRepository.get() as MemberServiceRepository)
            // The same RegisterDeviceUseCase construction feeds HomeViewModel in branch 19, but
            // each branch makes a separate instance.
            fcmTokenUseCase = RegisterDeviceUseCase(holder.appComponent.commonRepository.get() as CommonRepository)
            // Profile use cases here come from holder.appComponent's factory method, while
            // branches 15, 16, 28 and 36 call the same method on component instead.
            userProfileUseCases = holder.appComponent.createUserProfileUseCases()
            notificationActions = NotificationActions(holder.appComponent.notificationRepository.get() as NotificationRepository, 0)
            smsNotificationActions = NotificationActions(holder.appComponent.notificationRepository.get() as NotificationRepository, 1)
            // The contactManager field is filled by createSessionManager. Branches 26 and 33 pass
            // the result of that same method on component straight into their view models.
            contactManager = holder.appComponent.createSessionManager()
            // The migration use case takes its context, preferences and beacon use cases all from
            // holder.appComponent, so none of its inputs come from component.
            migrationUseCase = MigrateBeaconDataFromPreviousVersionUseCase(holder.appComponent.contextHolder.context, holder.appComponent.appPreferences.get() as AppPreferences, holder.appComponent.createBeaconUseCases())
        }, component.emergencyHandler.get() as EmergencyHandler, component.analyticsManager.get() as AnalyticsManager, component.deviceConnector.get() as DeviceConnector, component.organizationManager.get() as OrganizationManager)
        // A no-argument view model, and nothing is resolved from either source.
        3 -> AuthorizationPersonalInfoViewModel()
        // The config use case, preferences, country provider and context all come from component,
        // while UserUseCases wraps holder.appComponent's member service repository with integer 0.
        4 -> AuthorizationPhoneNumberViewModel(UserUseCases(holder.appComponent.memberServiceRepository.get() as MemberServiceRepository, 0), component.createLoadDeviceConfigUseCase(), component.appPreferences.get() as AppPreferences, component.countryProvider.get() as CountryProvider, component.contextHolder.context)
        // LogInUseCase receives its own GenerateCustomTokenUseCase and preferences from
        // holder.appComponent. The screen's own preferences come separately from component. The
        // two AuthUseCases are positional and of the same type.
        5 -> AuthorizationSmsCodeViewModel(VerifyPhoneNumberUseCase(), AuthUseCases(holder.appComponent.memberServiceRepository.get() as MemberServiceRepository), AuthUseCases(holder.appComponent.memberServiceRepository.get() as MemberServiceRepository), LogInUseCase(SessionRepository(), GenerateCustomTokenUseCase(holder.appComponent.memberServiceRepository.get() as MemberServiceRepository), SessionRepository(), holder.appComponent.appPreferences.get() as AppPreferences), component.appPreferences.get() as AppPreferences)
        // UserUseCases here uses integer 4, compared with 0 in branch 4. That integer is the only
        // difference between the UserUseCases the two authorization screens receive.
        6 -> AuthorizationViewModel(UserUseCases(holder.appComponent.memberServiceRepository.get() as MemberServiceRepository, 4), component.appPreferences.get() as AppPreferences)
        // The same BeaconUseCases construction, with integer 2, also feeds FirmwareUpdateViewModel
        // in branch 17. Each branch still builds its own instance.
        7 -> BeaconTabViewModel(component.deviceConnector.get() as DeviceConnector, component.beaconStateProvider.get() as BeaconStateProvider, BeaconUseCases(holder.appComponent.beaconRepository.get() as BeaconRepository, 2), component.createLoadDeviceConfigUseCase(), component.appPreferences.get() as AppPreferences, component.premiumManager.get() as PremiumManager, component.analyticsManager.get() as AnalyticsManager)
        // The two ContactUseCases, with integers 2 and 4, are of one type and are told apart only
        // by position, so swapping them still compiles.
        8 -> ChooseContactViewModel(ContactUseCases(holder.appComponent.contactManager.get() as ContactManager, 2), ContactUseCases(holder.appComponent.contactManager.get() as ContactManager, 4), component.premiumManager.get() as PremiumManager, holder.savedStateHandle)
        // GetEventUseCase takes its preferences from holder.appComponent, while the location
        // provider comes from component. The saved state handle goes last, as in the other event
        // screens.
        9 -> CommunityEventDialogViewModel(GetEventUseCase(holder.appComponent.communityRepository.get() as CommunityRepository, holder.appComponent.appPreferences.get() as AppPreferences), component.locationProvider.get() as LocationProvider, EventUseCases(holder.appComponent.communityRepository.get() as CommunityRepository, 2), holder.savedStateHandle)
        // This branch builds its own GetEventCategoriesUseCase, separate from the one nested in
        // branch 11 and the one in branch 32.
        10 -> CommunityFilterViewModel(GetEventCategoriesUseCase(holder.appComponent.communityRepository.get() as CommunityRepository), component.locationProvider.get() as LocationProvider, holder.savedStateHandle)
        // GetEventHashesUseCase receives its own nested GetEventCategoriesUseCase and a location
        // provider, both from holder.appComponent. The view model's own location provider is a
        // separate lookup on component.
        11 -> CommunityTabViewModel(component.contextHolder.context, component.locationProvider.get() as LocationProvider, GetEventHashesUseCase(holder.appComponent.communityRepository.get() as CommunityRepository, GetEventCategoriesUseCase(holder.appComponent.communityRepository.get() as CommunityRepository), holder.appComponent.locationProvider.get() as LocationProvider), GetEventUseCase(holder.appComponent.communityRepository.get() as CommunityRepository, holder.appComponent.appPreferences.get() as AppPreferences), EventUseCases(holder.appComponent.communityRepository.get() as CommunityRepository, 2))
        // The bundle takes four ContactUseCases of the same type, so only their position tells
        // them apart and a reordering still compiles.
        12 -> ContactDetailViewModel(ContactDetailUseCases(ContactUseCases(holder.appComponent.contactManager.get() as ContactManager, 3), ContactUseCases(holder.appComponent.contactManager.get() as ContactManager, 1), ContactUseCases(holder.appComponent.contactManager.get() as ContactManager, 6), ContactUseCases(holder.appComponent.contactManager.get() as ContactManager, 7)), component.premiumManager.get() as PremiumManager, component.appPreferences.get() as AppPreferences, component.contactManager.get() as ContactManager, holder.savedStateHandle)
        // the organization manager is resolved here only for its non-null check
        13 -> ContactsTabViewModel(component.contextHolder.context, ContactUseCases(holder.appComponent.contactManager.get() as ContactManager, 4), ContactUseCases(holder.appComponent.contactManager.get() as ContactManager, 7), holder.appComponent.organizationManager.get() as OrganizationManager, component.contactManager.get() as ContactManager, component.premiumManager.get() as PremiumManager, component.organizationManager.get() as OrganizationManager, component.countryProvider.get() as CountryProvider)
        // CountdownViewModel depends only on the saved state handle.
        14 -> CountdownViewModel(holder.savedStateHandle)
        // NotificationActions uses integer 4 here, while the pass code branch builds two with 0
        // and 1. EmergencyAlertUseCase combines holder.appComponent's notification repository and
        // organization manager into one argument.
        15 -> CustomizeMessageViewModel(component.createUserProfileUseCases(), EmergencyAlertUseCase(holder.appComponent.notificationRepository.get() as NotificationRepository, holder.appComponent.organizationManager.get() as OrganizationManager), NotificationActions(holder.appComponent.notificationRepository.get() as NotificationRepository, 4), UserUseCases(holder.appComponent.memberServiceRepository.get() as MemberServiceRepository, 2), holder.savedStateHandle)
        // The two EventUseCases, with integers 2 and 0, are of one type, so their order in this
        // call decides which constructor parameter each fills.
        16 -> EventDetailViewModel(EventUseCases(holder.appComponent.communityRepository.get() as CommunityRepository, 2), GetEventUseCase(holder.appComponent.communityRepository.get() as CommunityRepository, holder.appComponent.appPreferences.get() as AppPreferences), EventUseCases(holder.appComponent.communityRepository.get() as CommunityRepository, 0), component.createUserProfileUseCases(), component.locationProvider.get() as LocationProvider, holder.savedStateHandle)
        // FirmwareUpdateViewModel takes its beacon use cases from holder.appComponent, but its
        // device connector and preferences from component.
        17 -> FirmwareUpdateViewModel(BeaconUseCases(holder.appComponent.beaconRepository.get() as BeaconRepository, 2), component.deviceConnector.get() as DeviceConnector, component.appPreferences.get() as AppPreferences)
        // TabDependencies groups seven collaborators in a fixed order, all from
        // holder.appComponent. Its ContactUseCases and BusinessPortalUseCases take the contact
        // repository rather than the contact manager used in other branches.
        // TrackingPathPreference uses integer 1 here, as in branch 23, while the splash bundle
        // builds it with 0.
        18 -> HomeTabViewModel(component.contextHolder.context, component.locationProvider.get() as LocationProvider, component.beaconStateProvider.get() as BeaconStateProvider, component.contactManager.get() as ContactManager, component.emergencyHandler.get() as EmergencyHandler, component.premiumManager.get() as PremiumManager, component.organizationManager.get() as OrganizationManager, TabDependencies(holder.appComponent.createEmergencyNotificationUseCase(), NudgeResultDialog(holder.appComponent.contextHolder.context, 4), UserLocationUseCase(ContactLocationManager(holder.appComponent.locationServiceRepository.get() as LocationServiceRepository)), LiveMapResetUseCase(holder.appComponent.memberServiceRepository.get() as MemberServiceRepository, 0), ContactUseCases(holder.appComponent.contactRepository.get() as ContactRepository), holder.appComponent.createLoadDeviceConfigUseCase(), BusinessPortalUseCases(holder.appComponent.contactRepository.get() as ContactRepository)), TrackingPathPreference(holder.appComponent.appPreferences.get() as AppPreferences, 1), component.appPreferences.get() as AppPreferences, component.b2bHandler.get() as B2BHandler, component.toggleStateHolder.get() as ToggleStateHolder)
        // RegisterDeviceUseCase and the profile use cases come from holder.appComponent, and the
        // remaining eight services are resolved from component.
        19 -> HomeViewModel(RegisterDeviceUseCase(holder.appComponent.commonRepository.get() as CommonRepository), holder.appComponent.createUserProfileUseCases(), component.contactManager.get() as ContactManager, component.locationProvider.get() as LocationProvider, component.deviceConnector.get() as DeviceConnector, component.beaconStateProvider.get() as BeaconStateProvider, component.emergencyHandler.get() as EmergencyHandler, component.organizationManager.get() as OrganizationManager, component.styler.get() as Styler, component.appPreferences.get() as AppPreferences)
        // PhoneBookReader is constructed directly, with no component dependency.
        20 -> ImportContactViewModel(PhoneBookReader())
        // The landing and legal documents screens each get a config use case from a separate call
        // to component.createLoadDeviceConfigUseCase.
        21 -> LandingViewModel(component.createLoadDeviceConfigUseCase())
        22 -> LegalDocsViewModel(component.createLoadDeviceConfigUseCase())
        // The two LiveMapResetUseCase instances differ only in their integers 0 and 1 and are told
        // apart by position. PreferenceHelperHolder and TrackingPathPreference both take integer 1
        // here, whereas branch 34 builds both with 0.
        23 -> LiveMapViewModel(UserLocationUseCase(ContactLocationManager(holder.appComponent.locationServiceRepository.get() as LocationServiceRepository)), LiveMapResetUseCase(holder.appComponent.memberServiceRepository.get() as MemberServiceRepository, 0), LiveMapResetUseCase(holder.appComponent.memberServiceRepository.get() as MemberServiceRepository, 1), component.emergencyHandler.get() as EmergencyHandler, component.locationProvider.get() as LocationProvider, PreferenceHelperHolder(holder.appComponent.appPreferences.get() as AppPreferences, 1), TrackingPathPreference(holder.appComponent.appPreferences.get() as AppPreferences, 1), holder.savedStateHandle)
        // LocationPickerViewModel takes component's context, not holder.appComponent's.
        24 -> LocationPickerViewModel(component.contextHolder.context, holder.savedStateHandle)
        // The login success, register location and register success screens each take only
        // component's preferences.
        25 -> LoginSuccessViewModel(component.appPreferences.get() as AppPreferences)
        // MainActivityViewModel takes twenty-one arguments. The two UserUseCases, with integers 6
        // then 5, are of one type, so only their position separates them. SubscriptionManager is
        // built here from holder.appComponent's preferences, member service and config
        // repositories, while the billing manager comes from component under its aliased type.
        // footstepsProManager is passed as a plain property, with no provider lookup or cast.
        26 -> MainActivityViewModel(component.configRepository.get() as ConfigRepository, component.styler.get() as Styler, component.deviceConnector.get() as DeviceConnector, component.beaconStateProvider.get() as BeaconStateProvider, component.locationProvider.get() as LocationProvider, component.createSessionManager(), holder.appComponent.memberServiceRepository.get() as MemberServiceRepository, component.appPreferences.get() as AppPreferences, component.emergencyHandler.get() as EmergencyHandler, component.premiumManager.get() as PremiumManager, SubscriptionManager(holder.appComponent.appPreferences.get() as AppPreferences, holder.appComponent.memberServiceRepository.get() as MemberServiceRepository, holder.appComponent.configRepository.get() as ConfigRepository), holder.createAuthorizationUseCase(), component.contactManager.get() as ContactManager, LocationUseCase(holder.appComponent.memberServiceRepository.get() as MemberServiceRepository, holder.appComponent.locationProvider.get() as LocationProvider, 0), UserUseCases(holder.appComponent.memberServiceRepository.get() as MemberServiceRepository, 6), UserUseCases(holder.appComponent.memberServiceRepository.get() as MemberServiceRepository, 5), component.organizationManager.get() as OrganizationManager, component.billingManager.get() as BillingManager, component.syncRapidUserUseCase.get() as SyncRapidUserUseCase, component.b2bHandler.get() as B2BHandler, component.footstepsProManager)
        // MyInfoViewModel receives component's member service repository directly. It also gets
        // three UserUseCases built over holder.appComponent's repository with integers 3, 1 and 7,
        // which are of one type and told apart only by position. footstepsProManager is again
        // passed without a provider lookup.
        27 -> MyInfoViewModel(component.memberServiceRepository.get() as MemberServiceRepository, UserUseCases(holder.appComponent.memberServiceRepository.get() as MemberServiceRepository, 3), UserUseCases(holder.appComponent.memberServiceRepository.get() as MemberServiceRepository, 1), UserUseCases(holder.appComponent.memberServiceRepository.get() as MemberServiceRepository, 7), component.appPreferences.get() as AppPreferences, component.premiumManager.get() as PremiumManager, component.organizationManager.get() as OrganizationManager, component.footstepsProManager, component.emergencyHandler.get() as EmergencyHandler)
        // This is the only branch that builds ContactUseCases with integer 0.
        28 -> NewContactViewModel(ContactUseCases(holder.appComponent.contactManager.get() as ContactManager, 0), component.createUserProfileUseCases(), component.countryProvider.get() as CountryProvider, component.premiumManager.get() as PremiumManager, component.appPreferences.get() as AppPreferences, holder.savedStateHandle)
        29 -> RegisterLocationViewModel(component.appPreferences.get() as AppPreferences)
        30 -> RegisterSuccessViewModel(component.appPreferences.get() as AppPreferences)
        // ReportGuidelinesViewModel depends only on the saved state handle.
        31 -> ReportGuidelinesViewModel(holder.savedStateHandle)
        // This branch builds a third independent GetEventCategoriesUseCase, besides those in
        // branches 10 and 11.
        32 -> SelectCategoryViewModel(GetEventCategoriesUseCase(holder.appComponent.communityRepository.get() as CommunityRepository))
        // PhoneUseCase here takes component's common repository and organization manager, whereas
        // branch 34 builds it from a common repository and preferences. The two constructions
        // therefore differ in the type of their second argument. Profile use cases come from
        // holder.appComponent and the authorization use case from holder.
        33 -> SettingsViewModel(PhoneUseCase(component.commonRepository.get() as CommonRepository, component.organizationManager.get() as OrganizationManager), component.analyticsManager.get() as AnalyticsManager, component.createLoadDeviceConfigUseCase(), holder.appComponent.createUserProfileUseCases(), component.createSessionManager(), holder.createAuthorizationUseCase(), component.premiumManager.get() as PremiumManager)
        // This branch builds UserUseCases from a SessionRepository and preferences rather than
        // from the member service repository. The bundle groups a store version check, two
        // preference helpers and a StoreUpdateChecker, and passes its trailing integer unchanged.
        34 -> SplashViewModel(component.contextHolder.context, PhoneUseCase(holder.appComponent.commonRepository.get() as CommonRepository, holder.appComponent.appPreferences.get() as AppPreferences), UserUseCases(SessionRepository(), holder.appComponent.appPreferences.get() as AppPreferences), UseCaseBundle(GetStoreAppVersionUseCase(), PreferenceHelperHolder(holder.appComponent.appPreferences.get() as AppPreferences, 0), TrackingPathPreference(holder.appComponent.appPreferences.get() as AppPreferences, 0), StoreUpdateChecker(holder.appComponent.appPreferences.get() as AppPreferences), 12), component.styler.get() as Styler, component.emergencyHandler.get() as EmergencyHandler, component.createLoadDeviceConfigUseCase())
        // Every dependency of SubscribeViewModel comes from component, and nothing is taken from
        // holder.
        35 -> SubscribeViewModel(component.getSubscriptionListUseCase.get() as GetSubscriptionListUseCase, component.billingManager.get() as BillingManager, component.premiumManager.get() as PremiumManager, component.contactManager.get() as ContactManager, component.deviceConnector.get() as DeviceConnector, component.createLoadDeviceConfigUseCase())
        // SupportViewModel needs only profile and config use cases, both from component's factory
        // methods. This is the last valid index, so an index above 36 or below 0 falls through to
        // the AssertionError branch.
        36 -> SupportViewModel(component.createUserProfileUseCases(), component.createLoadDeviceConfigUseCase())
        else -> throw AssertionError(index)
    }
}
