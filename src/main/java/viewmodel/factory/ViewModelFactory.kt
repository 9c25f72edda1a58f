/*
 * Builds view models for a ViewModelProvider in one of three modes fixed at construction, reading
 * all other input from the untyped source. Mode 0, used by ClassRoutingViewModelFactory, creates a
 * new ViewModelComponent per request, looks up the requested class by name in a table of 37
 * providers, and ties a retained lifecycle to the new view model. Mode 1 returns an
 * ActivityScopedViewModel wired to the application's components and the request's extras. Any
 * other mode hands the request to the library's initializer-based factory. Only the extras-taking
 * create builds anything.
 */
package viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.ViewModelInitializer
import app.di.AppComponent
import app.di.SingletonComponent
import app.di.AuthorizationComponent as ViewModelComponent
import app.util.TargetHolder
import com.google.common.collect.ImmutableMap
import factoryargs.HiltFactoryArgs
import helpers.NotificationHelper
import dagger.internal.Provider
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import viewmodel.ComponentFactory as ComponentEntryPoint
import injector.AppInjector as ActivityScopedEntryPoint
import app.di.component.ComponentViewModel as ActivityScopedViewModel
import java.io.Closeable

/**
 * Creates view models in one of three ways, chosen by [mode]:
 * 0 builds them from the injected view model component ([source] is a [HiltFactoryArgs]),
 * 1 builds an [ActivityScopedViewModel] for the activity held in [source],
 * any other value looks them up in the initializers held in [source].
 */
class ViewModelFactory(val source: Any, val mode: Int) : ViewModelProvider.Factory {

    /**
     * Fixes mode at 2, so the array lands in the else branch and is used as the initializer list.
     */
    constructor(initializers: Array<ViewModelInitializer<*>>) : this(initializers, 2)

    /**
     * Every mode needs CreationExtras, so a call without them always gets this exception.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
    }

    /**
     * Each branch casts source to the type its mode expects, so a mismatched pair, such as mode 0
     * with an Array, fails with ClassCastException at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return when (mode) {
            0 -> {
                // A new retained lifecycle for each view model; the closeable added at the end of
                // this branch clears it.
                val lifecycle = RetainedLifecycleImpl()
                val args = source as HiltFactoryArgs
                // The lifecycle library needs the saved-state registry owner and view-model store
                // owner keys in extras, and throws IllegalArgumentException without them.
                val savedStateHandle = extras.createSavedStateHandle()
                // A new component on every call, so each view model is built around its own
                // SavedStateHandle.
                val component = ViewModelComponent(
                    args.appComponent as AppComponent,
                    args.singletonComponent as SingletonComponent,
                    savedStateHandle,
                )
                // The entry-point lookup is cast back to ViewModelComponent, and its provider
                // properties fill the table below.
                val entryPoint =
                    NotificationHelper.getEntryPoint(ComponentEntryPoint::class.java, component) as ViewModelComponent
                // The expected size matches the 37 entries put below. Guava's build() rejects a
                // duplicate key with IllegalArgumentException, so each class name may appear only
                // once.
                val builder = ImmutableMap.builderWithExpectedSize<String, Provider<*>>(37)
                builder.put("com.priveno.android.ui.contacts.addContact.AddContactViewModel", entryPoint.addContactViewModelProvider)
                builder.put("com.priveno.android.ui.createEvent.addMedia.AddMediaViewModel", entryPoint.addMediaViewModelProvider)
                builder.put("com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeViewModel", entryPoint.authorizationPassCodeViewModelProvider)
                builder.put("com.priveno.android.ui.authorization.personalInfo.AuthorizationPersonalInfoViewModel", entryPoint.authorizationPersonalInfoViewModelProvider)
                builder.put("com.priveno.android.ui.authorization.phoneNumber.AuthorizationPhoneNumberViewModel", entryPoint.authorizationPhoneNumberViewModelProvider)
                builder.put("com.priveno.android.ui.authorization.smsCode.AuthorizationSmsCodeViewModel", entryPoint.authorizationSmsCodeViewModelProvider)
                builder.put("com.priveno.android.ui.authorization.AuthorizationViewModel", entryPoint.authorizationViewModelProvider)
                builder.put("com.priveno.android.ui.home.beaconTab.BeaconTabViewModel", entryPoint.beaconTabViewModelProvider)
                builder.put("com.priveno.android.ui.chooseContact.ChooseContactViewModel", entryPoint.chooseContactViewModelProvider)
                builder.put("com.priveno.android.ui.communityEvent.CommunityEventDialogViewModel", entryPoint.communityEventDialogViewModelProvider)
                builder.put("com.priveno.android.ui.communityFilters.CommunityFilterViewModel", entryPoint.communityFilterViewModelProvider)
                builder.put("com.priveno.android.ui.home.communityTab.CommunityTabViewModel", entryPoint.communityTabViewModelProvider)
                builder.put("com.priveno.android.ui.contactDetail.ContactDetailViewModel", entryPoint.contactDetailViewModelProvider)
                builder.put("com.priveno.android.ui.home.contactsTab.ContactsTabViewModel", entryPoint.contactsTabViewModelProvider)
                builder.put("com.priveno.android.ui.countDownDialog.CountdownViewModel", entryPoint.countdownViewModelProvider)
                builder.put("com.priveno.android.ui.customizeMessage.edit.CustomizeMessageViewModel", entryPoint.customizeMessageViewModelProvider)
                builder.put("com.priveno.android.ui.eventDetail.EventDetailViewModel", entryPoint.eventDetailViewModelProvider)
                builder.put("com.priveno.android.ui.firmwareUpdate.FirmwareUpdateViewModel", entryPoint.firmwareUpdateViewModelProvider)
                builder.put("com.priveno.android.ui.home.homeTab.HomeTabViewModel", entryPoint.homeTabViewModelProvider)
                builder.put("com.priveno.android.ui.home.HomeViewModel", entryPoint.homeViewModelProvider)
                builder.put("com.priveno.android.ui.contacts.importContact.ImportContactViewModel", entryPoint.importContactViewModelProvider)
                builder.put("com.priveno.android.ui.landing.LandingViewModel", entryPoint.landingViewModelProvider)
                builder.put("com.priveno.android.ui.legalDocs.LegalDocsViewModel", entryPoint.legalDocsViewModelProvider)
                builder.put("com.priveno.android.ui.liveMap.LiveMapViewModel", entryPoint.liveMapViewModelProvider)
                builder.put("com.priveno.android.ui.locationPicker.LocationPickerViewModel", entryPoint.locationPickerViewModelProvider)
                builder.put("com.priveno.android.ui.loginSuccess.LoginSuccessViewModel", entryPoint.loginSuccessViewModelProvider)
                builder.put("com.priveno.android.ui.MainActivityViewModel", entryPoint.mainActivityViewModelProvider)
                builder.put("com.priveno.android.ui.myInfo.MyInfoViewModel", entryPoint.myInfoViewModelProvider)
                builder.put("com.priveno.android.ui.contacts.newContact.NewContactViewModel", entryPoint.newContactViewModelProvider)
                builder.put("com.priveno.android.ui.registerLocation.RegisterLocationViewModel", entryPoint.registerLocationViewModelProvider)
                builder.put("com.priveno.android.ui.registerSuccess.RegisterSuccessViewModel", entryPoint.registerSuccessViewModelProvider)
                builder.put("com.priveno.android.ui.createEvent.reportGuidelines.ReportGuidelinesViewModel", entryPoint.reportGuidelinesViewModelProvider)
                builder.put("com.priveno.android.ui.createEvent.selectCategory.SelectCategoryViewModel", entryPoint.selectCategoryViewModelProvider)
                builder.put("com.priveno.android.ui.settings.SettingsViewModel", entryPoint.settingsViewModelProvider)
                builder.put("com.priveno.android.ui.splash.SplashViewModel", entryPoint.splashViewModelProvider)
                builder.put("com.priveno.android.ui.subscribe.SubscribeViewModel", entryPoint.subscribeViewModelProvider)
                builder.put("com.priveno.android.ui.support.SupportViewModel", entryPoint.supportViewModelProvider)
                // Keys are matched against Class.getName, the fully qualified name. For example, a
                // request for SettingsViewModel gets settingsViewModelProvider, while a class
                // absent from the table yields null.
                val provider = builder.build()[modelClass.name]
                // An optional callback that the caller passes under CREATION_KEY; it is accepted
                // only for classes that have an assisted factory.
                val creationCallback = extras[ClassRoutingViewModelFactory.CREATION_KEY] as ((Any) -> Any)?
                NotificationHelper.getEntryPoint(ComponentEntryPoint::class.java, component) as ViewModelComponent
                // No view model of this app uses assisted injection, so this map is always empty.
                val assistedFactory: Any? = ImmutableMap.of<Class<*>, Any>()[modelClass]
                val viewModel: ViewModel
                // Without an assisted factory, a supplied callback and an unlisted class are both
                // rejected before anything is constructed.
                if (assistedFactory == null) {
                    if (creationCallback != null) {
                        throw IllegalStateException("Found creation callback but class " + modelClass.name
                                + " does not have an assisted factory specified in @HiltViewModel.")
                    }
                    if (provider == null) {
                        throw IllegalStateException("Expected the @HiltViewModel-annotated class "
                                + modelClass.name
                                + " to be available in the multi-binding of @HiltViewModelMap but none was found.")
                    }
                    // provider.get() builds the instance; the cast relies on each table entry
                    // supplying a ViewModel.
                    viewModel = provider.get() as ViewModel
                } else {
                    // A class may not be in both tables, and the callback is required because only
                    // it turns the assisted factory into the view model.
                    if (provider != null) {
                        throw AssertionError("Found the @HiltViewModel-annotated class " + modelClass.name
                                + " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.")
                    }
                    if (creationCallback == null) {
                        throw IllegalStateException("Found @HiltViewModel-annotated class " + modelClass.name
                                + " using @AssistedInject but no creation callback was provided in CreationExtras.")
                    }
                    viewModel = creationCallback.invoke(assistedFactory) as ViewModel
                }
                // Clearing the view model closes its closeables, which dispatches onCleared on the
                // retained lifecycle created at the top of this branch.
                val closeable = Closeable { lifecycle.dispatchOnCleared() }
                viewModel.addCloseable(closeable)
                // Unchecked cast: the result is whatever the provider gave for modelClass.name.
                viewModel as T
            }
            // modelClass is not consulted: an ActivityScopedViewModel is returned for any request,
            // and source must be a Context.
            1 -> {
                // The request's extras are stored in a TargetHolder, which is handed to the view
                // model.
                val handler = TargetHolder()
                handler.target = extras
                // The lookup uses the application context, not source itself, and then reads
                // appComponent from the result.
                val appComponent = (NotificationHelper.getEntryPoint(
                    ActivityScopedEntryPoint::class.java,
                    (source as android.content.Context).applicationContext,
                ) as AppComponent).appComponent
                // A new SingletonComponent wraps that app component on each call.
                val singletonComponent = SingletonComponent(appComponent)
                ActivityScopedViewModel(singletonComponent, handler) as T
            }
            else -> {
                // source must be an Array of ViewModelInitializer. A null result from the library
                // factory becomes an IllegalArgumentException naming kClass.qualifiedName.
                val kClass = modelClass.kotlin
                val initializers = source as Array<ViewModelInitializer<*>>
                var viewModel: T? = null
                viewModel = ViewModelProvider.Factory.from(*initializers).create(modelClass, extras)
                if (viewModel == null) {
                    throw IllegalArgumentException("No initializer set for given class " + kClass.qualifiedName)
                }
                viewModel
            }
        }
    }
}
