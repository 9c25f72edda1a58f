package app.contact.detail;

import com.priveno.android.ui.contactDetail.ContactDetailViewModel;

import Rd.a_2;

import Cd.r_2;

import R.J_2;

/**
 * Confirm callback. Index 0 sends UnlockConfirmed, and any other index sends DeleteConfirmed.
 */
public final class ContactDetailResetAction implements a_2 {
    public final int index;

    public final ContactDetailViewModel viewModel;

    public final J_2 state;

    public ContactDetailResetAction(ContactDetailViewModel viewModel, J_2 state, int index) {
        this.index = index;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                this.viewModel.onAction(UnlockConfirmed.instance);
                // In both branches, state is cleared only after the action is sent.
                this.state.setValue(null);
                break;
            default:
                this.viewModel.onAction(DeleteConfirmed.instance);
                this.state.setValue(null);
                break;
        }
        return r_2.a;
    }
}
