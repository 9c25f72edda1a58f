package app.ui.callbacks;

import com.priveno.android.ui.home.beaconTab.BeaconTabFragment;

import events.BeaconTabEvent;

import kotlin.jvm.functions.Function0;

import java.util.Arrays;

import navigation.FragmentNavigationKt;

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
        // 0 opens the subscribe link. 1 to 4 send fixed events to the view model: 1 pairs (the
        // pairing dialog), 2 taps the beacon, 3 opens the pairing help, 4 repeats the removal that
        // waited behind the confirmation. Any other id opens contact selection.
        switch (actionId) {
            case 0:
                FragmentNavigationKt.navigateTo(fragment, "sbapp://subscribe");
                return unit;
            case 1:
                fragment.getViewModel().handleEvent(BeaconTabEvent.PairWithDeviceRequested.INSTANCE);
                return unit;
            case 2:
                fragment.getViewModel().handleEvent(BeaconTabEvent.TapRequested.INSTANCE);
                return unit;
            case 3:
                fragment.getViewModel().handleEvent(BeaconTabEvent.OpenSettingsRequested.INSTANCE);
                return unit;
            case 4:
                fragment.getViewModel().handleEvent(BeaconTabEvent.RetryRequested.INSTANCE);
                return unit;
            default:
                FragmentNavigationKt.navigateTo(fragment, String.format("sbapp://chooseContactFragment?canGoBack=%s", Arrays.copyOf(new Object[]{Boolean.TRUE}, 1)));
                return unit;
        }
    }
}
