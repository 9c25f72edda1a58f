/*
 * Kotlin no-argument function object that sends UnlockConfirmed to the view model when its index
 * is 0 and DeleteConfirmed for any other index, then sets the shared MutableState to null; it
 * returns Unit.
 */
package app.contact.detail;

import com.priveno.android.ui.contactDetail.ContactDetailViewModel;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

public final class ContactDetailResetAction implements Function0 {
    public final int index;

    public final ContactDetailViewModel viewModel;

    public final MutableState state;

    public ContactDetailResetAction(ContactDetailViewModel viewModel, MutableState state, int index) {
        this.index = index;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                this.viewModel.onAction(UnlockConfirmed.instance);
                // The state is cleared only after onAction returns, so if onAction throws the
                // state keeps its value; both branches clear it the same way.
                this.state.setValue(null);
                break;
            default:
                this.viewModel.onAction(DeleteConfirmed.instance);
                this.state.setValue(null);
                break;
        }
        return Unit.INSTANCE;
    }
}
