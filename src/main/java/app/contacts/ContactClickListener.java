/*
 * Sends one view-model event per click, picked by the action number given at construction.
 */
package app.contacts;

import android.view.View;

import com.priveno.android.ui.chooseContact.ChooseContactFragment;
import com.priveno.android.ui.chooseContact.list.ChooseContactAdapter;

public final class ContactClickListener implements View.OnClickListener {
	public final ChooseContactFragment fragment;
	
	public final int action;

	public ContactClickListener(ChooseContactFragment fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) {
		// Actions 0 to 2 send their own events, and any other number sends CloseAction.
		switch (this.action) {
			case 0:
				this.fragment.getViewModel().onEvent(OrganizationProvider.INSTANCE);
				return;
				
			case 1:
				this.fragment.getViewModel().onEvent(OnMapReadyCallbackStub.INSTANCE);
				return;
				
			case 2:
				ChooseContactFragment fragment = this.fragment;
				// Action 2 passes the adapter's selected contacts as they stand at click time.
				fragment.getViewModel().onEvent(new ContinuationCallback(((ChooseContactAdapter) fragment.adapter.getValue()).selectedContacts));
				return;
				
			default:
				this.fragment.getViewModel().onEvent(CloseAction.INSTANCE);
		}
	}
}
