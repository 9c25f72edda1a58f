package eventdetail;

import com.priveno.android.ui.eventDetail.EventDetailFragment;

import base.UnitValue;
import function.Invokable;
import navigation.EventDetailNavigator;

/**
 * One invoker class serves several click targets on the event detail screen, told apart by
 * actionIndex.
 */
public final class EventDetailClickInvoker implements Invokable {

    // Selects which action is dispatched; any value above 3 navigates instead.
    public final int actionIndex;
    public final EventDetailFragment fragment;


    public EventDetailClickInvoker(EventDetailFragment eventDetailFragment, int i) {
        this.actionIndex = i;
        this.fragment = eventDetailFragment;
    }

    /**
     * 0 clears the filter, 1 exports, 2 shares and 3 reports; every path returns
     * UnitValue.instance.
     */
    @Override
    public final Object invoke() {
        int switchResult = actionIndex;
        switch (switchResult) {
            case 0:
                fragment.getViewModel().onAction(FilterClearEvent.instance);
                break;
            case 1:
                fragment.getViewModel().onAction(ExportClick.instance);
                break;
            case 2:
                fragment.getViewModel().onAction(ShareClick.instance);
                break;
            case 3:
                fragment.getViewModel().onAction(ReportClick.instance);
                break;
            default:
                EventDetailNavigator.navigateUp(fragment);
        }
        return UnitValue.instance;
    }
}
