package app.ui.callbacks;

import com.priveno.android.ui.home.beaconTab.BeaconTabFragment;

import events.ActionFourEvent;
import events.ActionOneEvent;
import events.ActionThreeEvent;
import events.ActionTwoEvent;

import kotlin.jvm.functions.Function0;

import java.util.Arrays;

import navigation.EventDetailNavigator;

import kotlin.Unit;

/**
 * One callback class serves several tab actions. actionId decides which one runs on invoke.
 */
public final class BeaconTabAction implements Function0 {
    public final int actionId;
    public final BeaconTabFragment fragment;

    public BeaconTabAction(BeaconTabFragment fragment, int i) {
        this.actionId = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        int actionId = this.actionId;
        Unit unit = Unit.INSTANCE;
        BeaconTabFragment fragment = this.fragment;
        // 0 opens the subscribe link. 1 to 4 send fixed events to the view model. Any other id
        // opens contact selection.
        switch (actionId) {
            case 0:
                EventDetailNavigator.navigate(fragment, "sbapp://subscribe");
                return unit;
            case 1:
                fragment.getViewModel().onEvent(ActionOneEvent.INSTANCE);
                return unit;
            case 2:
                fragment.getViewModel().onEvent(ActionTwoEvent.INSTANCE);
                return unit;
            case 3:
                fragment.getViewModel().onEvent(ActionThreeEvent.INSTANCE);
                return unit;
            case 4:
                fragment.getViewModel().onEvent(ActionFourEvent.INSTANCE);
                return unit;
            default:
                EventDetailNavigator.navigate(fragment, String.format("sbapp://chooseContactFragment?canGoBack=%s", Arrays.copyOf(new Object[]{Boolean.TRUE}, 1)));
                return unit;
        }
    }
}
