package ui.trial;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.priveno.android.ui.trialDialog.TrialDialog;

import results.FragmentResultHelper;

public final class TrialDialogClickListener implements View.OnClickListener {
    public final int action;
    public final TrialDialog dialog;

    public TrialDialogClickListener(TrialDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    /**
     * Action 0 sets an empty "START_HERE_PRESSED" fragment result before calling e0. Any other
     * action only calls e0.
     */
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                Bundle result = new Bundle();
                BottomSheetDialogFragment fragment = this.dialog;
                FragmentResultHelper.setFragmentResult(fragment, "START_HERE_PRESSED", result);
                fragment.e0();
                return;
            default:
                this.dialog.e0();
                return;
        }
    }

}
