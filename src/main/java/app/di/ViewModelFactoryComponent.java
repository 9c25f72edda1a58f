/*
 * Keeps references to the app and singleton components and answers one query: which view model
 * classes the factory knows. viewModelFactory builds a fresh immutable map from each fully
 * qualified view model name to TRUE on every call. It then wraps that map so it can be read with
 * Class keys. The key order matches the provider ids in AuthorizationComponent, where
 * AddContactViewModel is 0 and SupportViewModel is 36.
 */
package app.di;

import callbacks.CallbacksComponent;
import checks.ArgumentChecks;
import com.google.common.collect.ImmutableMap;
import component.AppComponentScope;
import effects.EffectsComponent;
import generated.ComponentMarker;
import dagger.internal.LazyClassKeyMap;
import java.util.Map;
import viewmodel.ViewModelBuilder;
import viewmodel.ViewModelFactoryHolder;

public final class ViewModelFactoryComponent implements CallbacksComponent, EffectsComponent, ViewModelBuilder, ViewModelFactoryHolder, AppComponentScope, ComponentMarker {
    public final AppComponent appComponent;
    public final SingletonComponent singletonComponent;
    /**
     * Field initializers run before the constructor body, so selfRef is already set when
     * appComponent and singletonComponent are assigned.
     */
    public final ViewModelFactoryComponent selfRef = this;

    public ViewModelFactoryComponent(AppComponent appComponent, SingletonComponent singletonComponent) {
        this.appComponent = appComponent;
        this.singletonComponent = singletonComponent;
    }

    // Class names of all view models the factory can create, each mapped to true.
    @Override
    public final Map<Class<?>, Boolean> viewModelFactory() {
        // Checking the constant 37 always passes; it is the expected size handed to the builder
        // below and equals the number of put calls, though as a capacity hint a mismatch would not
        // change the map's contents.
        ArgumentChecks.checkNonNegative(37, "expectedSize");
        ImmutableMap.Builder<String, Boolean> viewModelKeys = ImmutableMap.builderWithExpectedSize(37);
        // One shared Boolean.TRUE serves every entry, since only whether a key is present matters;
        // a name not listed has no entry, and get returns null for it.
        Boolean present = Boolean.TRUE;
        // ImmutableMap keeps insertion order, so iteration follows these lines, which are sorted
        // by simple class name from AddContactViewModel to SupportViewModel.
        viewModelKeys.put("com.priveno.android.ui.contacts.addContact.AddContactViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.createEvent.addMedia.AddMediaViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.authorization.personalInfo.AuthorizationPersonalInfoViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.authorization.phoneNumber.AuthorizationPhoneNumberViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.authorization.smsCode.AuthorizationSmsCodeViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.authorization.AuthorizationViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.home.beaconTab.BeaconTabViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.chooseContact.ChooseContactViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.communityEvent.CommunityEventDialogViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.communityFilters.CommunityFilterViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.home.communityTab.CommunityTabViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.contactDetail.ContactDetailViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.home.contactsTab.ContactsTabViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.countDownDialog.CountdownViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.customizeMessage.edit.CustomizeMessageViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.eventDetail.EventDetailViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.firmwareUpdate.FirmwareUpdateViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.home.homeTab.HomeTabViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.home.HomeViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.contacts.importContact.ImportContactViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.landing.LandingViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.legalDocs.LegalDocsViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.liveMap.LiveMapViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.locationPicker.LocationPickerViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.loginSuccess.LoginSuccessViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.MainActivityViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.myInfo.MyInfoViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.contacts.newContact.NewContactViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.registerLocation.RegisterLocationViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.registerSuccess.RegisterSuccessViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.createEvent.reportGuidelines.ReportGuidelinesViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.createEvent.selectCategory.SelectCategoryViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.settings.SettingsViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.splash.SplashViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.subscribe.SubscribeViewModel", present);
        viewModelKeys.put("com.priveno.android.ui.support.SupportViewModel", present);
        // buildOrThrow throws IllegalArgumentException if any name was put twice, so a duplicated
        // line here fails on the first call instead of silently overwriting an entry.
        ImmutableMap<String, Boolean> map = viewModelKeys.buildOrThrow();
        // LazyClassKeyMap keeps the string keys and matches a Class lookup by its name, so none of
        // these view model classes has to be loaded to build the map.
        return LazyClassKeyMap.of(map);
    }
}
