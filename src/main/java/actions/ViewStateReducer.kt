/*
 * A single function object whose behaviour is selected by kind: first and second hold the values
 * each branch needs, and p1 is the argument it is invoked with. Kinds 0–2, 4, 7, 8 and 15 treat p1
 * as an immutable view state and return a modified copy. The other kinds use p1 as a scope,
 * callback argument or builder and act by side effect, returning Unit, null, a back-stack entry or
 * a dispose callback. Every branch casts without checks, so a mismatched kind throws
 * ClassCastException, and any kind outside 0–15 opens the live-map deep link.
 */
package actions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.Navigator
import app.authorization.phonenumber.AuthPhoneNumberViewState
import app.authorization.phonenumber.CountryCodeSelected
import app.common.CommonUtils
import app.common.PermissionUtils
import app.contact.detail.ContactDetailState
import app.contacts4.ContactsTabViewState
import app.contacts4.PermissionDenied
import app.contacts4.PermissionGranted
import app.contacts4.ViewOwner
import app.map.model.ContactPin
import app.plans.FreePlan
import app.plans.Plan
import app.plans.Subscription
import app.plans.ui.SubscribeViewState
import app.ui.contact.ScreenContentLambda
import app.user.AffiliatedDetails
import app.user.User
import com.priveno.android.model.config.SubscriptionConfig
import com.priveno.android.model.config.SubscriptionConfigList
import com.priveno.android.model.contact.Contact
import com.priveno.android.model.contact.ContactType
import com.priveno.android.ui.authorization.phoneNumber.AuthorizationPhoneNumberViewModel
import com.priveno.android.ui.contactDetail.ContactDetailViewModel
import com.priveno.android.ui.home.contactsTab.ContactsTabViewModel
import com.priveno.android.ui.home.homeTab.HomeTabFragment
import com.evvalor.countrycodepicker.Country
import compose.effects.DisposeCallback
import compose.observers.StateLifecycleObserver
import dispatch.HandlerDispatcher
import navigator.EventDetailNavigator
import routing.DestinationSelector
import settings.SettingItem
import storage.SettingsStore
import tasks.ResumeTask
import ui.input.PhoneFieldValue
import java.lang.reflect.InvocationTargetException
import kotlin.jvm.internal.Ref

class ViewStateReducer(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        // Kind 0 clears newPremiumPlan for a FreePlan and otherwise stores the subscription, which
        // includes the case of a null plan. Kind 1 replaces user and details and turns on both
        // buttons. Kind 2 replaces the photo only when second is non-null; a null user stays null
        // because the copy is skipped.
        when (kind) {
            (0) -> return(p1 as MyInfoState).copy(
                newPremiumPlan = if ((first as Plan?) is FreePlan) { null } else { second as Subscription? }
            )
            (1) -> return(p1 as MyInfoState).copy (
                userInfo = first as User?,
                userDetails = second as AffiliatedDetails,
                showSubmitButton = true,
                showCloseButton = true
            )
            (2) -> return(p1 as MyInfoState).copy (
                userInfo = (first as User?)?.copy(photo = second as String? ?: (first as User?)!!.photo)
            )
            (3) -> {
                // Kind 3 calls d_2.a once per country on the list scope, passing content from a
                // ScreenContentLambda bound to the shared reducer and that country; an empty list
                // makes no calls.
                val countries = first as List<*>
                val reducer = second as ViewStateReducer
                val lazyColumn = p1 as LazyListScope

                for (it in countries) {
                    val content = ScreenContentLambda(1, reducer, it as Country)
                    androidx.compose.foundation.lazy.d_2.a(
                        lazyColumn,
                        null,
                        androidx.compose.runtime.internal.a_2(1966066590, content, true),
                        3
                    )
                }
                return Unit
            }
            (4) -> {
                // Kind 4 reads the list out of the ObjectRef at call time, so it sees the latest
                // value assigned to its element. The copy takes positional arguments, so they must
                // follow SubscribeViewState's constructor order.
                val plansInfo = (first as Ref.ObjectRef<*>).element as List<SubscriptionConfig>
                val subscriptionConfigs = second as SubscriptionConfigList
                return (p1 as SubscribeViewState).copy(false, plansInfo, subscriptionConfigs)
            }
            (5) -> {
                // Kind 5 passes one observer instance to both lifecycle.a and the returned
                // DisposeCallback, so the callback receives exactly the observer that was
                // registered.
                val future = first as MutableState<*>
                val onOptionSelected = second as MutableState<*>
                p1 as DisposableEffectScope

                // Observe the current lifecycle and detach the observer when the effect is disposed
                val lifecycle = (future.value as androidx.lifecycle.u_2).i()
                val observer = StateLifecycleObserver(onOptionSelected, 1)
                lifecycle.a(observer)
                return DisposeCallback(6, lifecycle, observer)
            }
            (6) -> {
                // Kind 6 handles a country pick: the choice is cleared on every call, even for a
                // null country, but only a non-null country reaches the view model as
                // CountryCodeSelected.
                val viewModel = first as AuthorizationPhoneNumberViewModel
                val onOptionSelected = second as MutableState<Any?>
                val country = p1 as Country?

                // Reset choice ref
                onOptionSelected.value = null

                if (country != null) {
                    viewModel.handleEvent(CountryCodeSelected(country))
                }
                return Unit
            }
            (7) -> {
                // Kind 7 stores the new phone value and recomputes validity from that same value,
                // so isValidPhoneNumber matches phoneNumber in the returned state.
                val phoneValue = first as PhoneFieldValue
                val viewModel = second as AuthorizationPhoneNumberViewModel
                return(p1 as AuthPhoneNumberViewState).copy(
                    phoneNumber = phoneValue,
                    isValidPhoneNumber = viewModel.isCurrentPhoneNumberValid(phoneValue)
                )
            }
            (8) -> {
                // Kind 8 copies the contact into the detail info. The phone drops as many leading
                // characters as the dial code has, so +15551234 with dial code +1 gives 5551234,
                // and a number shorter than the dial code throws StringIndexOutOfBoundsException.
                // The SMS picker flag is on only for personal contacts.
                val contactInfo = first as Contact
                val contactVM = second as ContactDetailViewModel
                val state = p1 as ContactDetailState
                return state.copy(
                    contactDetailsInfo = state.contactDetailsInfo.copy(
                        status = contactInfo.status,
                        name = contactInfo.firstName,
                        lastName = contactInfo.lastName,
                        email = contactInfo.email,
                        phone = contactInfo.phoneNumber.substring(contactInfo.country.dialCode.length),
                        note = contactInfo.note,
                        countryCode = contactInfo.country.dialCode,
                        editData = contactVM.editableFields,
                        showAuSMSOnPicker = contactVM._contactData.contactType == ContactType.PersonalContact,
                        showAuFr24SMS = contactVM.showStatus(),
                        showAuFr24SMSPicker = contactVM.showStatus247()
                    )
                )
            }
            (9) -> {
                // Kind 9 passes the stored setting item to the lambda; p1 must be a Boolean, but
                // its value does not change the call.
                val lambda = first as (Any?) -> Any?
                p1 as Boolean

                val item = second as SettingItem
                lambda.invoke(item)
                return Unit
            }
            (10) -> {
                // Kind 10 removes the ResumeTask from the dispatcher's handler whether p1 is null
                // or a Throwable, so the task will not run later if it is still queued.
                val dispatcher = first as HandlerDispatcher
                val task = second as ResumeTask
                (p1 as Throwable?)
                dispatcher.handler.removeCallbacks(task)
                return Unit
            }
            (11) -> {
                // Kind 11 fills a NavOptionsBuilder. It always sets f, g, h and i of options.a to
                // 0, 0, -1 and -1, and it touches options.d and options.e only when first is a
                // NavGraph.
                val intersection = first as NavDestination
                val controller = (second as NavController).b
                val options = p1 as NavOptionsBuilder

                val animBuilder = options.a
                animBuilder.f = 0
                animBuilder.g = 0
                animBuilder.h = -1
                animBuilder.i = -1
                if (intersection is NavGraph) {
                    // Nothing more to set when the current destination's parent is in the target's hierarchy
                    for (node in generateSequence<NavDestination>(intersection, DestinationSelector(24))) {
                        if (node == controller.g()?.c) {
                            return Unit
                        }
                    }
                    // Otherwise options.d takes b.a of the last element in the sequence that
                    // starts at controller.h(), and options.e becomes true; the early return above
                    // leaves both unchanged.
                    options.d = generateSequence<NavDestination>(controller.h(), DestinationSelector(25)).last().b.a
                    options.e = true
                }

                return Unit
            }
            (12) -> {
                // Kind 12 returns null when the entry has no destination or when navigator.c
                // returns null. If c returns the same destination, the original entry comes back.
                // Otherwise the result is navigator.b().b for the returned destination, with
                // arguments from navigated.b applied to entryState.a().
                val navigator = first as Navigator<NavDestination>
                val navOptions = second as NavOptions?
                val backStackEntry = p1 as NavBackStackEntry

                val entryState = backStackEntry.y
                val destination = backStackEntry.b ?: return null
                val navigated = navigator.c(destination, entryState.a(), navOptions) ?: return null

                if (navigated == destination) {
                    return backStackEntry
                }
                return navigator.b().b(navigated, navigated.b(entryState.a()))
            }
            (13) -> {
                // Kind 13 writes the value under SettingsStore.VALUE_KEY through preferences.d
                // before it hands the preferences to updatePreferences, then returns null.
                val store = first as SettingsStore
                val value = second as String?
                val preferences = p1 as androidx.datastore.preferences.core.a_2

                preferences.d(SettingsStore.VALUE_KEY, value)
                store.updatePreferences(preferences, value)
                return null
            }
            (14) -> {
                p1 as Boolean

                // Kind 14 handles a permission result. True sends PermissionGranted. False sends
                // ViewOwner when a CALL_PHONE rationale should be shown, and PermissionDenied
                // otherwise, including when no activity is found for the context.
                val viewModel = first as ContactsTabViewModel
                val context = second as Context

                if (p1) {
                    viewModel.handleEvent(PermissionGranted)
                } else {
                    val activity = CommonUtils.findActivity(context)
                    var shouldShowRationaleCallPhone = false
                    if (activity != null) {
                        val perms = PermissionUtils.BLE_PERMISSIONS
                        val sdkInt = Build.VERSION.SDK_INT
                        if (sdkInt >= 33 || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", "android.permission.CALL_PHONE")) {
                            // API 32 and above, and API 30 and below, ask the Activity directly;
                            // only API 31 goes through PackageManager.
                            if (sdkInt >= 32) {
                                shouldShowRationaleCallPhone = activity.shouldShowRequestPermissionRationale("android.permission.CALL_PHONE")
                            } else if (sdkInt == 31) {
                                // API 31 exposes the check on PackageManager only through reflection
                                try {
                                    val packageManager = activity.application.packageManager
                                    shouldShowRationaleCallPhone = PackageManager::class.java
                                        .getMethod("shouldShowRequestPermissionRationale", String::class.java)
                                        .invoke(packageManager, "android.permission.CALL_PHONE") as Boolean
                                } catch (e: NoSuchMethodException) {
                                    // Each of the three caught reflection failures falls back to
                                    // the Activity's own check.
                                    shouldShowRationaleCallPhone = activity.shouldShowRequestPermissionRationale("android.permission.CALL_PHONE")
                                } catch (e: InvocationTargetException) {
                                    shouldShowRationaleCallPhone = activity.shouldShowRequestPermissionRationale("android.permission.CALL_PHONE")
                                } catch (e: IllegalAccessException) {
                                    shouldShowRationaleCallPhone = activity.shouldShowRequestPermissionRationale("android.permission.CALL_PHONE")
                                }
                            } else {
                                shouldShowRationaleCallPhone = activity.shouldShowRequestPermissionRationale("android.permission.CALL_PHONE")
                            }
                        }
                        if (shouldShowRationaleCallPhone) {
                            viewModel.handleEvent(ViewOwner)
                            return Unit
                        }
                    }
                    viewModel.handleEvent(PermissionDenied)
                }
                return Unit
            }
            (15) -> {
                // Kind 15 ends the loading state and replaces the contact item views with those
                // built from the new list.
                val viewModel = first as ContactsTabViewModel
                val item = second as List<*>
                p1 as ContactsTabViewState
                return p1.copy(
                    contactsLoadingState = false,
                    contactsInfoViews = viewModel.buildContactItems(item)
                )
            }
            else -> {
                // Any other kind opens the live-map deep link, with the pin's phone inserted into
                // the query as it is.
                EventDetailNavigator.openDeepLink(
                    first as HomeTabFragment,
                    "sbapp://liveMap?contactPhone=${(second as ContactPin).phone}"
                )
                return Unit
            }
        }
    }

}
