/*
 * Click listener for the trial dialog's buttons. The action code decides whether a fragment result
 * is posted before the dialog closes.
 */
package ui.trial;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.priveno.android.ui.trialDialog.TrialDialog;

import androidx.fragment.app.FragmentKt;

public final class TrialDialogClickListener implements View.OnClickListener {
    public final int action;
    public final TrialDialog dialog;

    public TrialDialogClickListener(TrialDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    /**
     * Action 0 sets an empty "START_HERE_PRESSED" fragment result before dismissing the dialog. Any
     * other action only dismisses it.
     */
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                // The bundle is empty, so listeners registered for the key learn only that the
                // button was pressed.
                Bundle result = new Bundle();
                BottomSheetDialogFragment fragment = this.dialog;
                // setFragmentResult goes through the parent fragment manager, which the fragment
                // must still be attached to, so the result is set before dismissing.
                FragmentKt.setFragmentResult(fragment, "START_HERE_PRESSED", result);
                fragment.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }

}
