/*
 * Kotlin Function0 that sends one of four actions to the EventDetailFragment's view model, or
 * navigates up, based on an index fixed at construction. Each call returns Unit.INSTANCE.
 */
package eventdetail;

import com.priveno.android.ui.eventDetail.EventDetailFragment;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EventDetailClickInvoker implements Function0<Unit> {

    // Selects which action is dispatched; any value above 3 navigates instead.
    public final int actionIndex;
    public final EventDetailFragment fragment;


    public EventDetailClickInvoker(EventDetailFragment eventDetailFragment, int i) {
        this.actionIndex = i;
        this.fragment = eventDetailFragment;
    }

    /**
     * 0 reports the event as an incident, 1 likes, 2 shares and 3 reports; every path returns
     * Unit.INSTANCE.
     */
    @Override
    public final Unit invoke() {
        int switchResult = actionIndex;
        // Index 0 sends ShareOpenClick, 1 ExportClick, 2 ShareClick and 3 ReportClick, each
        // through onAction; any other index, negatives included, calls navigateUp on the
        // fragment's NavController.
        switch (switchResult) {
            case 0:
                fragment.getViewModel().onAction(ShareOpenClick.INSTANCE);
                break;
            case 1:
                fragment.getViewModel().onAction(ExportClick.INSTANCE);
                break;
            case 2:
                fragment.getViewModel().onAction(ShareClick.instance);
                break;
            case 3:
                fragment.getViewModel().onAction(ReportClick.INSTANCE);
                break;
            default:
                NavHostFragment.findNavController(fragment).navigateUp();
        }
        return Unit.INSTANCE;
    }
}
