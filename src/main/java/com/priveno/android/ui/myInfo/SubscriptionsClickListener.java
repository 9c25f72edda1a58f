/*
 * Click listener that ignores the clicked view and, on each click, fetches the fragment's view
 * model and asks it to open the subscriptions screen.
 */
package com.priveno.android.ui.myInfo;

import android.view.View;

public final class SubscriptionsClickListener implements android.view.View.OnClickListener {
    public SubscriptionsClickListener(MyInfoFragment fragment) {
        super();
        this.$fragment = fragment;
    }

    public final com.priveno.android.ui.myInfo.MyInfoFragment $fragment;

    @java.lang.Override
    public final void onClick(View view) {
        com.priveno.android.ui.myInfo.MyInfoViewModel model = this.$fragment.getViewModel();
        model.openSubscriptionsScreen();
    }
}
