/*
 * Turns a view click into either a filter reset or hiding the dialog's bottom sheet, chosen by the
 * code given at construction.
 */
package ui.communityfilters;

import android.view.View;

import com.priveno.android.ui.communityFilters.CommunityFiltersDialog;

public final class CommunityFiltersClickListener implements View.OnClickListener {

    public final int action;

    public final CommunityFiltersDialog dialog;

    public CommunityFiltersClickListener(CommunityFiltersDialog communityFiltersDialog, int action) {
        this.action = action;
        this.dialog = communityFiltersDialog;
    }

    @Override
    public final void onClick(View view) {
        // Code 0 means reset here, whereas CommunityFiltersAction uses 1 for reset; every other
        // code hides the sheet.
        switch (this.action) {
            case 0:
                this.dialog.getViewModel().handleEvent(ResetFiltersEvent.INSTANCE);
                return;
            default:
                this.dialog.hideBottomSheet();
                return;
        }
    }
}
