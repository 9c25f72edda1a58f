/*
 * Click listener that maps its construction index to one view model event. Index 0 sends the open
 * event, 1 sends the tab event, and every other index sends the refresh event.
 */
package app.home.map;

import android.view.View;

import com.priveno.android.ui.home.homeTab.HomeTabFragment;

public final class HomeTabClickListener implements View.OnClickListener {
    public final int index;
    public final HomeTabFragment fragment;

    public HomeTabClickListener(HomeTabFragment homeTabFragment, int index) {
        this.index = index;
        this.fragment = homeTabFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                this.fragment.getViewModel().onEvent(HomeTabOpenEvent.INSTANCE);
                break;
            case 1:
                this.fragment.getViewModel().onEvent(HomeTabTabEvent.INSTANCE);
                break;
            default:
                this.fragment.getViewModel().onEvent(HomeTabRefreshEvent.INSTANCE);
                break;
        }
    }
}
