/*
 * Sends each click to the fragment's view model as an accept or decline event, chosen by the which
 * value fixed when the listener is built, so one class serves several buttons.
 */
package app.navigation;

import android.view.View;

import com.priveno.android.ui.createEvent.reportGuidelines.ReportGuidelinesFragment;
import com.priveno.android.ui.createEvent.reportGuidelines.ReportGuidelinesViewModel;

public final class ReportGuidelinesClickListener implements View.OnClickListener {

    public final int which;
    public final ReportGuidelinesFragment fragment;

    public ReportGuidelinesClickListener(ReportGuidelinesFragment reportGuidelinesFragment, int which) {
        this.which = which;
        this.fragment = reportGuidelinesFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 accepts the guidelines, any other value declines them
        switch (this.which) {
            case 0:
                // The view model is fetched from the fragment on each click rather than kept in a
                // field.
                ReportGuidelinesViewModel viewModel = (ReportGuidelinesViewModel) this.fragment.viewModel.getValue();
                GuidelinesAccepted guidelinesAccepted = GuidelinesAccepted.INSTANCE;
                viewModel.handleEvent(guidelinesAccepted);
                // Returning here keeps the accept case from falling through into the decline
                // event.
                return;
            default:
                ((ReportGuidelinesViewModel) this.fragment.viewModel.getValue()).handleEvent(GuidelinesDeclined.INSTANCE);
                return;
        }
    }
}
