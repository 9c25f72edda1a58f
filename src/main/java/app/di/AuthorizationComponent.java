/*
 * Builds a ViewModelFactory for each view model whose name ViewModelFactoryComponent lists, giving
 * every factory the app component, this component and a numeric id from 0 to 36. The factories
 * receive this object itself, so they can later read appComponent, savedStateHandle or the other
 * provider fields through it. createAuthorizationUseCase is separate from the factories: it
 * assembles a LogoutUserUseCase from four providers held by the app component.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;
import com.priveno.android.ble.DeviceConnector;
import com.priveno.android.useCases.authorization.LogoutUserUseCase;
import com.priveno.android.utils.OrganizationManager;
import com.priveno.android.utils.contacts.ContactManager;
import generated.ComponentMarker;
import app.callback.MemberServiceRepository;
import viewmodel.ComponentFactory;

public final class AuthorizationComponent implements ComponentFactory, ComponentMarker {
    public final AppComponent appComponent;
    /**
     * Taken from the constructor's third parameter, which is named lifecycle there; it is the same
     * handle object that was passed in, not a copy.
     */
    public final SavedStateHandle savedStateHandle;
    // One provider per view model id, in the order of the view model keys.
    public final ViewModelFactory addContactViewModelProvider;
    public final ViewModelFactory addMediaViewModelProvider;
    public final ViewModelFactory authorizationPassCodeViewModelProvider;
    public final ViewModelFactory authorizationPersonalInfoViewModelProvider;
    public final ViewModelFactory authorizationPhoneNumberViewModelProvider;
    public final ViewModelFactory authorizationSmsCodeViewModelProvider;
    public final ViewModelFactory authorizationViewModelProvider;
    public final ViewModelFactory beaconTabViewModelProvider;
    public final ViewModelFactory chooseContactViewModelProvider;
    public final ViewModelFactory communityEventDialogViewModelProvider;
    public final ViewModelFactory communityFilterViewModelProvider;
    public final ViewModelFactory communityTabViewModelProvider;
    public final ViewModelFactory contactDetailViewModelProvider;
    public final ViewModelFactory contactsTabViewModelProvider;
    public final ViewModelFactory countdownViewModelProvider;
    public final ViewModelFactory customizeMessageViewModelProvider;
    public final ViewModelFactory eventDetailViewModelProvider;
    public final ViewModelFactory firmwareUpdateViewModelProvider;
    public final ViewModelFactory homeTabViewModelProvider;
    public final ViewModelFactory homeViewModelProvider;
    public final ViewModelFactory importContactViewModelProvider;
    public final ViewModelFactory landingViewModelProvider;
    public final ViewModelFactory legalDocsViewModelProvider;
    public final ViewModelFactory liveMapViewModelProvider;
    public final ViewModelFactory locationPickerViewModelProvider;
    public final ViewModelFactory loginSuccessViewModelProvider;
    public final ViewModelFactory mainActivityViewModelProvider;
    public final ViewModelFactory myInfoViewModelProvider;
    public final ViewModelFactory newContactViewModelProvider;
    public final ViewModelFactory registerLocationViewModelProvider;
    public final ViewModelFactory registerSuccessViewModelProvider;
    public final ViewModelFactory reportGuidelinesViewModelProvider;
    public final ViewModelFactory selectCategoryViewModelProvider;
    public final ViewModelFactory settingsViewModelProvider;
    public final ViewModelFactory splashViewModelProvider;
    public final ViewModelFactory subscribeViewModelProvider;
    /**
     * Last provider, id 36, paired with SupportViewModel, the final key in
     * ViewModelFactoryComponent's map.
     */
    public final ViewModelFactory supportViewModelProvider;

    /**
     * Assigns the two plain fields first, then creates the 37 factories in id order; every field
     * is final, so each one is set exactly once, here.
     */
    public AuthorizationComponent(AppComponent appComponent, SingletonComponent singletonComponent, SavedStateHandle lifecycle) {
        this.appComponent = appComponent;
        this.savedStateHandle = lifecycle;
        // Each factory receives this component before the constructor returns. appComponent and
        // savedStateHandle are assigned first so that both are already set at that point.
        addContactViewModelProvider = new ViewModelFactory(appComponent, this, 0);
        addMediaViewModelProvider = new ViewModelFactory(appComponent, this, 1);
        authorizationPassCodeViewModelProvider = new ViewModelFactory(appComponent, this, 2);
        authorizationPersonalInfoViewModelProvider = new ViewModelFactory(appComponent, this, 3);
        authorizationPhoneNumberViewModelProvider = new ViewModelFactory(appComponent, this, 4);
        authorizationSmsCodeViewModelProvider = new ViewModelFactory(appComponent, this, 5);
        // Id 6 matches AuthorizationViewModel, the seventh key in ViewModelFactoryComponent's map,
        // since ids count from 0.
        authorizationViewModelProvider = new ViewModelFactory(appComponent, this, 6);
        beaconTabViewModelProvider = new ViewModelFactory(appComponent, this, 7);
        chooseContactViewModelProvider = new ViewModelFactory(appComponent, this, 8);
        communityEventDialogViewModelProvider = new ViewModelFactory(appComponent, this, 9);
        communityFilterViewModelProvider = new ViewModelFactory(appComponent, this, 10);
        communityTabViewModelProvider = new ViewModelFactory(appComponent, this, 11);
        contactDetailViewModelProvider = new ViewModelFactory(appComponent, this, 12);
        contactsTabViewModelProvider = new ViewModelFactory(appComponent, this, 13);
        countdownViewModelProvider = new ViewModelFactory(appComponent, this, 14);
        customizeMessageViewModelProvider = new ViewModelFactory(appComponent, this, 15);
        eventDetailViewModelProvider = new ViewModelFactory(appComponent, this, 16);
        firmwareUpdateViewModelProvider = new ViewModelFactory(appComponent, this, 17);
        homeTabViewModelProvider = new ViewModelFactory(appComponent, this, 18);
        homeViewModelProvider = new ViewModelFactory(appComponent, this, 19);
        importContactViewModelProvider = new ViewModelFactory(appComponent, this, 20);
        landingViewModelProvider = new ViewModelFactory(appComponent, this, 21);
        legalDocsViewModelProvider = new ViewModelFactory(appComponent, this, 22);
        liveMapViewModelProvider = new ViewModelFactory(appComponent, this, 23);
        locationPickerViewModelProvider = new ViewModelFactory(appComponent, this, 24);
        loginSuccessViewModelProvider = new ViewModelFactory(appComponent, this, 25);
        // Id 26 pairs with MainActivityViewModel, between LoginSuccess (25) and MyInfo (27); both
        // lists are sorted by view model simple name, so a new view model placed in sorted
        // position would move the id of every later one up by one.
        mainActivityViewModelProvider = new ViewModelFactory(appComponent, this, 26);
        myInfoViewModelProvider = new ViewModelFactory(appComponent, this, 27);
        newContactViewModelProvider = new ViewModelFactory(appComponent, this, 28);
        registerLocationViewModelProvider = new ViewModelFactory(appComponent, this, 29);
        registerSuccessViewModelProvider = new ViewModelFactory(appComponent, this, 30);
        reportGuidelinesViewModelProvider = new ViewModelFactory(appComponent, this, 31);
        selectCategoryViewModelProvider = new ViewModelFactory(appComponent, this, 32);
        settingsViewModelProvider = new ViewModelFactory(appComponent, this, 33);
        splashViewModelProvider = new ViewModelFactory(appComponent, this, 34);
        subscribeViewModelProvider = new ViewModelFactory(appComponent, this, 35);
        supportViewModelProvider = new ViewModelFactory(appComponent, this, 36);
    }

    /**
     * Each call builds a new LogoutUserUseCase; its four arguments are fetched from the app
     * component's providers at call time and cast to the parameter types, so a provider yielding
     * another type fails here with ClassCastException.
     */
    public final LogoutUserUseCase createAuthorizationUseCase() {
        return new LogoutUserUseCase((MemberServiceRepository) appComponent.memberServiceRepositoryProvider.get(),
                (DeviceConnector) appComponent.deviceConnectorProvider.get(),
                (ContactManager) appComponent.contactManagerProvider.get(),
                (OrganizationManager) appComponent.organizationManagerProvider.get());
    }
}
