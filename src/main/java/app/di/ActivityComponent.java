/*
 * Bundles two existing components behind one object that also stands for a long list of
 * entry-point and injector interfaces, so code that asks for any of those interface types can be
 * handed this same instance. The class adds no logic of its own. It keeps the app component and
 * the view-model factory component, sets both once in the constructor, and exposes them as public
 * final fields for whatever uses this object.
 */
package app.di;

import actions.ActionsEntryPoint;
import action.ActionEntryPoint2;
import app.ui.nav.AddContactEntryPoint;
import auth.AuthEntryPoint;
import app.ble.events.BeaconTabEntryPoint;
import app.ble.events.BeaconTabWrapperEntryPoint;
import app.contacts.ChooseContactEntryPoint;
import communityevent.CommunityEventEntryPoint;
import ui.communityfilters.CommunityFiltersEntryPoint;
import app.contact.detail.ContactDetailEntryPoint;
import contacts.ContactsEntryPoint2;
import contactsintent.ContactsIntentEntryPoint;
import countdown.CountdownEntryPoint;
import customizemessage.NavigationEntryPoint;
import dates.DateEntryPoint;
import effects.DataStoreState;
import eventdetail.EventEntryPoint;
import eventlist.EventsEntryPoint;
import generated.ComponentMarker;
import addmedia.AddMediaFragmentInjector;
import app.community.CommunityTabFragmentInjector;
import app.contacts4.ContactsTabFragmentInjector;
import app.home.map.HomeTabFragmentInjector;
import app.ui.landing.LandingFragmentInjector;
import categoryselection.SelectCategoryEntryPoint;
import countdown.CountdownDialogFragmentInjector;
import eventdetail.EventDetailEntryPoint;
import firmwareupdate.FirmwareUpdateEntryPoint;
import guidelines.ReportGuidelinesFragmentInjector;
import importcontact.ImportContactFragmentInjector;
import legaldocs.LegalDocsFragmentEntryPoint;
import locationpicker.LocationPickerEntryPoint;
import loginsuccess.LoginSuccessEntryPoint;
import messageediting.CustomizeMessageEntryPoint;
import messagelist.CustomizeMessageListEntryPoint;
import myinfo.MyInfoFragmentInjector;
import newcontact.NewContactFragmentInjector;
import pairtutorial.PairTutorialFragmentInjector;
import passcode.AuthPassCodeEntryPoint;
import personalinfo.AuthPersonalInfoEntryPoint;
import registerlocation.RegisterLocationFragmentInjector;
import registersuccess.RegisterSuccessFragmentInjector;
import settings.SettingsFragmentInjector;
import splashdi.SplashFragment_GeneratedInjector;
import subscribedi.SubscribeFragment_GeneratedInjector;
import supportdi.SupportFragment_GeneratedInjector;
import guidelines.GuidelinesEntryPoint;
import handlers.HandlerEntryPoint;
import home.HomeFragmentEntryPoint;
import homemap.HomeMapEntryPoint2;
import landing.LandingEntryPoint2;
import livemap.LiveMapEntryPoint;
import location.LocationEntryPoint;
import navigation.Navigation2EntryPoint;
import objects.ObjectEntryPoint;
import passcode.PasscodeEntryPoint;
import app.authorization.phonenumber.AuthPhoneNumberEntryPoint;
import quickactions.QuickActionsEntryPoint;
import register.RegisterEntryPoint;
import report.ReportEntryPoint;
import settings.SettingsEntryPoint;
import smscode.AuthSmsCodeEntryPoint;
import subscribe.SubscribeEntryPoint;
import support.SupportEntryPoint;
import terms.TermsEntryPoint;
import viewmodel.ViewModelFactoryEntryPoint;
import viewmodels.ViewModelEntryPoint;

/**
 * The class is final and concrete yet declares no methods, so every abstract method from these
 * interfaces has to be satisfied without code here; giving any listed interface a new abstract
 * method means adding its implementation to this class, or the build fails.
 */
public final class ActivityComponent implements PasscodeEntryPoint, AuthEntryPoint, AuthPhoneNumberEntryPoint, AuthSmsCodeEntryPoint, TermsEntryPoint, ChooseContactEntryPoint, CommunityEventEntryPoint, CommunityFiltersEntryPoint, ContactDetailEntryPoint, AddContactEntryPoint, ContactsIntentEntryPoint, ActionsEntryPoint, CountdownEntryPoint, EventsEntryPoint, Navigation2EntryPoint, ViewModelEntryPoint, NavigationEntryPoint, ObjectEntryPoint, DateEntryPoint, LocationEntryPoint, HomeFragmentEntryPoint, BeaconTabEntryPoint, BeaconTabWrapperEntryPoint, ActionEntryPoint2, ContactsEntryPoint2, HomeMapEntryPoint2, LandingEntryPoint2, ReportEntryPoint, LiveMapEntryPoint, HandlerEntryPoint, GuidelinesEntryPoint, QuickActionsEntryPoint, RegisterEntryPoint, SettingsEntryPoint, SubscribeEntryPoint, DataStoreState, SupportEntryPoint, EventEntryPoint, ViewModelFactoryEntryPoint, ComponentMarker,
        AddMediaFragmentInjector, CommunityTabFragmentInjector, ContactsTabFragmentInjector, HomeTabFragmentInjector, LandingFragmentInjector, SelectCategoryEntryPoint, CountdownDialogFragmentInjector, EventDetailEntryPoint, FirmwareUpdateEntryPoint, ReportGuidelinesFragmentInjector, ImportContactFragmentInjector, LegalDocsFragmentEntryPoint, LocationPickerEntryPoint, LoginSuccessEntryPoint, CustomizeMessageEntryPoint, CustomizeMessageListEntryPoint, MyInfoFragmentInjector, NewContactFragmentInjector, PairTutorialFragmentInjector, AuthPassCodeEntryPoint, AuthPersonalInfoEntryPoint, RegisterLocationFragmentInjector, RegisterSuccessFragmentInjector, SettingsFragmentInjector, SplashFragment_GeneratedInjector, SubscribeFragment_GeneratedInjector, SupportFragment_GeneratedInjector {
    // App-wide component passed in by the creator; public and final, so callers read it directly
    // and it cannot be replaced after construction.
    public final AppComponent appComponent;
    // The view-model factory component, whose viewModelFactory method returns the map of
    // view-model class names; held next to appComponent so one ActivityComponent reaches both.
    public final ViewModelFactoryComponent viewModelFactory;

    // Stores both arguments as given, with no null check; a null only shows up later, when some
    // caller dereferences the field.
    public ActivityComponent(AppComponent appComponent, ViewModelFactoryComponent viewModelFactory) {
        this.appComponent = appComponent;
        this.viewModelFactory = viewModelFactory;
    }
}
