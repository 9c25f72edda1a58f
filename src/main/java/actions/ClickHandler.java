/*
 * Routes a click from views in MyInfoFragment to one action chosen by the mode fixed at
 * construction. Modes 0, 1 and 2, and any value outside 0 to 3, post an event to the fragment's
 * view model. Mode 3 instead calls EventDetailNavigator.close and then saves the fragment's
 * changes.
 */
package actions;

import android.view.View;

import com.priveno.android.ui.myInfo.MyInfoFragment;

import helpers.EventDetailNavigator;

public final class ClickHandler implements View.OnClickListener {
    public final int mode;
    public final MyInfoFragment fragment;

    public ClickHandler(MyInfoFragment myInfoFragment, int mode) {
        this.mode = mode;
        this.fragment = myInfoFragment;
    }

    public final void onClick(View view) {
        int mode = this.mode;
        MyInfoFragment myInfoFragment = this.fragment;
        // Mode 3 calls close before saveChanges(false). Any mode other than 0 to 3 falls through
        // to the tertiary button event, so an unexpected mode still does something.
        switch (mode) {
            case 0:
                myInfoFragment.getViewModel().onEvent(PrimaryButtonClicked.INSTANCE);
                return;
            case 1:
                myInfoFragment.getViewModel().onEvent(SecondaryButtonClicked.INSTANCE);
                return;
            case 2:
                myInfoFragment.getViewModel().onEvent(new ShowDeleteAccountDialog(2132017610));
                return;
            case 3:
                EventDetailNavigator.close(myInfoFragment);
                myInfoFragment.saveChanges(false);
                return;
            default:
                myInfoFragment.getViewModel().onEvent(TertiaryButtonClicked.INSTANCE);
                return;
        }
    }
}
