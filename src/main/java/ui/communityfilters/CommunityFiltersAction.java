/*
 * Wraps one of three view-model events in a no-argument callback, so a dialog can pass it where a
 * Kotlin Function0 is expected.
 */
package ui.communityfilters;

import com.priveno.android.ui.communityFilters.CommunityFiltersDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * action 0 asks for a dropped pin (the location picker) and 1 resets the filters; any other value
 * applies the filters.
 */
public final class CommunityFiltersAction implements Function0 {

    public final int action;

    public final CommunityFiltersDialog dialog;

    public CommunityFiltersAction(CommunityFiltersDialog communityFiltersDialog, int action) {
        this.action = action;
        this.dialog = communityFiltersDialog;
    }

    @Override
    public final Object invoke() {
        // The view model is fetched from the dialog on each call rather than held here.
        switch (this.action) {
            case 0:
                this.dialog.getViewModel().handleEvent(DroppedPinEvent.INSTANCE);
                break;
            case 1:
                this.dialog.getViewModel().handleEvent(ResetFiltersEvent.INSTANCE);
                break;
            default:
                this.dialog.getViewModel().handleEvent(ApplyFiltersEvent.INSTANCE);
                break;
        }
        // Function0 must return an object, and Unit.INSTANCE signals that there is no result.
        return Unit.INSTANCE;
    }
}
