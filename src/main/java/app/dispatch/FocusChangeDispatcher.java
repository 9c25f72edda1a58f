/*
 * Reacts to focus changes in one of two ways chosen by kind. Kind 0 recomputes icon visibility
 * without looking at the new focus state, while any other kind records the focus, refreshes, and
 * switches showing off when focus is lost.
 */
package app.dispatch;

import android.view.View;

public final class FocusChangeDispatcher implements View.OnFocusChangeListener {
    public final int kind;
    public final FilterToDateEvent owner;

    public FocusChangeDispatcher(FilterToDateEvent owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                FocusToggleDelegate delegate = (FocusToggleDelegate) this.owner;
                delegate.setIconVisible(delegate.shouldShowIcon());
                return;
            default:
                DataStoreState s = (DataStoreState) this.owner;
                s.focused = hasFocus;
                s.refresh();
                // Losing focus turns showing off both through setShowing(false) and by writing the
                // field directly; gaining focus leaves it unchanged.
                if (!hasFocus) {
                    s.setShowing(false);
                    s.showing = false;
                    return;
                }

                return;
        }
    }
}
