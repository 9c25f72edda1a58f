/*
 * A click listener for the add-contact fragment that turns each click into one of three singleton
 * events and sends it to the fragment's view model. The kind field chooses which event.
 */
package app.ui.nav;

import android.view.View;

import com.priveno.android.ui.contacts.addContact.AddContactFragment;

public final class AddContactClickListener implements View.OnClickListener {
    public final int kind;
    public final AddContactFragment fragment;

    public AddContactClickListener(AddContactFragment addContactFragment, int kind) {
        this.kind = kind;
        this.fragment = addContactFragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        AddContactFragment fragment = this.fragment;
        // Kinds 0 and 1 each have their own event. Any other value, including a negative one,
        // sends OtherOptionClicked. The view model is fetched on every click.
        switch (kind) {
            case 0:
                fragment.getViewModel().onEvent(ContinuationCallback.instance);
                return;
            case 1:
                fragment.getViewModel().onEvent(OrganizationProvider.instance);
                return;
            default:
                fragment.getViewModel().onEvent(OtherOptionClicked.instance);
                return;
        }
    }
}
