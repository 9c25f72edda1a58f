/*
 * Composable content callback that renders a toggle row or a clickable row, choosing by mode. Mode
 * 0 owns a MyInfoFragment and mode 2 a HomeTabFragment; each builds its click handler from the
 * fragment and can reuse the object the composer returns. Mode 1 and any mode above 2 receive the
 * handler itself as owner and pass it straight to ParcelWriter.ToggleRow or
 * StorageUtil.ClickableRow. The checked and enabled flags go to the row unchanged in every mode.
 */
package actions;

import androidx.compose.runtime.d_2;

import com.priveno.android.ui.BaseFragment;
import com.priveno.android.ui.home.homeTab.HomeTabFragment;
import com.priveno.android.ui.myInfo.FootstepsProSwitchListener;
import com.priveno.android.ui.myInfo.MyInfoFragment;

import app.home.map.HomeTabAction;
import app.storage2.StorageUtil;

import base.FunctionType;
import base.VoidResult;
import R.ComposerState;
import R.ComposerUtils;
import functions.BinaryFunction;
import functions.ContactListCallback;
import functions.Thunk;
import widgets.ParcelWriter;

public final class ScreenContentLambda implements BinaryFunction {
    public final int mode;
    public final boolean checked;
    public final boolean enabled;
    /**
     * Holds a MyInfoFragment in mode 0, a ContactListCallback in mode 1, a HomeTabFragment in mode
     * 2 and a Thunk in any other mode. invoke casts it according to mode, so a mismatched owner
     * and mode throws ClassCastException.
     */
    public final Object owner;

    /**
     * Takes the owner as a FunctionType. Pair it with mode 1 or a mode above 2, whose branches
     * cast the owner to ContactListCallback or Thunk.
     */
    public ScreenContentLambda(boolean checked, boolean enabled, FunctionType content, int flags, int mode) {
        this.mode = mode;
        this.checked = checked;
        this.enabled = enabled;
        this.owner = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        Object owner = this.owner;
        switch (mode) {
            case 0:
                MyInfoFragment myInfoFragment = (MyInfoFragment) owner;
                d_2 composer = (d_2) composerArg;
                int changed = ((Integer) changedArg).intValue();
                // Passes bit 0 of changed, and whether the low two bits differ from 2, to K. When
                // K returns false, N is called and no row is rendered. For example, changed = 2
                // gives K(0, false).
                if (composer.K(changed & 1, (changed & 3) != 2)) {
                    boolean fragmentChanged = composer.i(myInfoFragment);
                    Object remembered = composer.H();
                    // A new FootstepsProSwitchListener is built and passed to d0 only when i
                    // returns true for the fragment or H returned ComposerState.EMPTY. Otherwise
                    // the object H returned is reused as the callback.
                    if (fragmentChanged || remembered == ComposerState.EMPTY) {
                        remembered = new FootstepsProSwitchListener(myInfoFragment);
                        composer.d0(remembered);
                    }
                    ContactListCallback contactListCallback = (ContactListCallback) remembered;
                    ParcelWriter.ToggleRow(this.checked, this.enabled, contactListCallback, composer, 0);
                    return VoidResult.INSTANCE;
                }
                composer.N();
                return VoidResult.INSTANCE;
            case 1:
                ContactListCallback contactListCallback2 = (ContactListCallback) owner;
                d_2 composer2 = (d_2) composerArg;
                ((Integer) changedArg).intValue();
                // Passes changedFlags(1) as the row's changed argument, whatever value changedArg
                // held.
                ParcelWriter.ToggleRow(this.checked, this.enabled, contactListCallback2, composer2, ComposerUtils.changedFlags(1));
                return VoidResult.INSTANCE;
            case 2:
                HomeTabFragment homeTabFragment = (HomeTabFragment) owner;
                d_2 composer3 = (d_2) composerArg;
                int changed3 = ((Integer) changedArg).intValue();
                if (composer3.K(changed3 & 1, (changed3 & 3) != 2)) {
                    boolean fragmentChanged3 = composer3.i(homeTabFragment);
                    Object remembered3 = composer3.H();
                    // Same pattern as mode 0, but the new value is a HomeTabAction with mode 3,
                    // used as the row's Thunk.
                    if (fragmentChanged3 || remembered3 == ComposerState.EMPTY) {
                        remembered3 = new HomeTabAction(homeTabFragment, 3);
                        composer3.d0(remembered3);
                    }
                    Thunk onClick = (Thunk) remembered3;
                    StorageUtil.ClickableRow(this.checked, this.enabled, onClick, composer3, 0);
                    return VoidResult.INSTANCE;
                }
                composer3.N();
                return VoidResult.INSTANCE;
            default:
                Thunk onClick2 = (Thunk) owner;
                d_2 composer4 = (d_2) composerArg;
                ((Integer) changedArg).intValue();
                StorageUtil.ClickableRow(this.checked, this.enabled, onClick2, composer4, ComposerUtils.changedFlags(1));
                return VoidResult.INSTANCE;
        }
    }

    /**
     * Constructor for the fragment-owning modes 0 and 2.
     */
    public ScreenContentLambda(boolean checked, boolean enabled, BaseFragment baseFragment, int mode) {
        this.mode = mode;
        this.checked = checked;
        this.enabled = enabled;
        this.owner = baseFragment;
    }
}
