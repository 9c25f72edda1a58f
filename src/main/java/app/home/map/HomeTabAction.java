/*
 * Zero-argument callback that runs one fragment or view model action, picked by the index fixed at
 * construction. One class serves many call sites, each creating it with its own index. Invoking it
 * either calls the fragment directly or sends an event object to the fragment's view model through
 * onEvent. It always returns Unit.
 */
package app.home.map;

import android.content.Context;
import android.content.Intent;

import app.analytics.event.Nudge;
import app.common.PermissionUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.priveno.android.ui.home.homeTab.HomeTabFragment;
import com.priveno.android.ui.home.homeTab.HomeTabViewModel;

import kotlin.ResultKt;

public final class HomeTabAction implements Function0<Unit> {
    public final int index;
    public final HomeTabFragment fragment;

    public HomeTabAction(HomeTabFragment homeTabFragment, int index) {
        this.index = index;
        this.fragment = homeTabFragment;
    }

    @Override // functions.Function0
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        // The index is compared to fixed cases. For example, 2 sends HomeTabPickEvent, and any
        // unlisted index falls to default, which selects the home tab.
        switch (this.index) {
            case 0:
                this.fragment.initMapAndAdapter();
                break;
            case 1:
                this.fragment.getViewModel().onEvent(new HomeTabUnitEvent(null));
                break;
            case 2:
                this.fragment.getViewModel().onEvent(HomeTabPickEvent.INSTANCE);
                break;
            case 3:
                this.fragment.getAnalyticsManager().logEvent(Nudge.INSTANCE);
                HomeTabViewModel viewModel = this.fragment.getViewModel();
                String[] locationPermissions = PermissionUtils.INSTANCE.getLOCATION_PERMISSIONS();
                // The nudge alert carries whether location permission is currently granted,
                // checked against the fragment's context at click time.
                viewModel.onEvent(new ShowNudgeAlert(PermissionUtils.INSTANCE.hasLocationPermissions(this.fragment.requireContext())));
                break;
            case 4:
                this.fragment.getViewModel().onEvent(HomeTabSettingsEvent.INSTANCE);
                break;
            case 5:
                this.fragment.getViewModel().onEvent(HomeTabSyncEvent.INSTANCE);
                break;
            case 6:
                // getContext returns null when the fragment is detached, so the settings screen is
                // only opened while a context exists.
                Context localContext = this.fragment.getContext();
                if (localContext != null) {
                    try {
                        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                        localContext.startActivity(intent);
                    } catch (Throwable throwable) {
                        // Any throwable from starting the activity is caught and not rethrown, so
                        // a device with no location settings activity does not crash here.
                        ResultKt.createFailure(throwable);
                    }
                }
                break;
            case 7:
            // Cases 7, 8 and the default all do the same thing: select the home tab.
            case 8: {
                HomeTabFragment homeTabFragment = this.fragment;
                homeTabFragment.selectHomeTab();
                break;
            }
            case 9:
                // The fragment's countdownDialog reference is cleared before the clear event is
                // sent.
                this.fragment.countdownDialog = null;
                this.fragment.getViewModel().onEvent(HomeTabClearEvent.INSTANCE);
                break;
            default:
                this.fragment.selectHomeTab();
                break;
        }
        return unit;
    }
}
