/*
 * No-argument Kotlin function object that, when invoked, forwards one fixed singleton action to
 * the view model, with the constructor's index choosing which action; it always returns Unit.
 */
package app.contact.detail;

import com.priveno.android.ui.contactDetail.ContactDetailViewModel;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ContactDetailClickAction implements Function0 {
    public final int index;

    public final ContactDetailViewModel viewModel;

    public ContactDetailClickAction(ContactDetailViewModel viewModel, int index) {
        this.index = index;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        // Index mapping: 0 BackClicked, 1 OpenAction, 2 FilterToDateEvent, 3 LocationClicked, 4
        // FilterFromDateEvent; any other value, such as 5 or -1, falls to DeleteClicked.
        switch (this.index) {
            case 0:
                this.viewModel.onAction(BackClicked.instance);
                break;
            case 1:
                this.viewModel.onAction(OpenAction.instance);
                break;
            case 2:
                this.viewModel.onAction(FilterToDateEvent.instance);
                break;
            case 3:
                this.viewModel.onAction(LocationClicked.instance);
                break;
            case 4:
                this.viewModel.onAction(FilterFromDateEvent.instance);
                break;
            default:
                this.viewModel.onAction(DeleteClicked.instance);
                break;
        }
        return Unit.INSTANCE;
    }
}
