/*
 * Re-runs the CheckboxRow composable with the values and callbacks it captured at construction. It
 * fits the Function2 shape the composer uses to restart a composition group. The int argument to
 * invoke is not used for the flags.
 */
package app.home.map;

import androidx.compose.runtime.Composer;

import app.storage2.StorageUtil;

import R.ComposerUtils;
import core.Unit;
import functions.ContactListCallback;
import functions.Function0;
import functions.Function2;

public final class HomeTabContentInvoker implements Function2 {
    public final boolean locationGranted;
    public final Function0 onAction;
    public final ContactListCallback onTabAction;
    public final boolean notificationsOn;
    public final boolean isPro;

    public HomeTabContentInvoker(boolean locationGranted, boolean notificationsOn, boolean isPro, ContactListCallback onTabAction, Function0 onAction, int changedFlags) {
        this.locationGranted = locationGranted;
        this.notificationsOn = notificationsOn;
        this.isPro = isPro;
        this.onTabAction = onTabAction;
        this.onAction = onAction;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The changed flags are always derived from the constant 1, so the row sees the same flags
        // on every restart.
        int flag = ComposerUtils.updateChangedFlags(1);
        StorageUtil.CheckboxRow(this.locationGranted, this.notificationsOn, this.isPro, this.onTabAction, this.onAction, composer, flag);
        return Unit.INSTANCE;
    }
}
