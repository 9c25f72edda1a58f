/*
 * Composable body that renders a CheckboxRow from three captured flags. It passes two callbacks
 * tied to the fragment and caches them in the composer's remembered slots, so recomposition reuses
 * them unless the fragment changes. Two slots are read in a fixed order, and that order must match
 * on every pass for the cached values to line up.
 */
package app.home.map;

import androidx.compose.runtime.Composer;

import app.storage2.StorageUtil;

import R.ComposerState;
import R.EmptyComposerKey;
import core.Unit;
import functions.ContactListCallback;
import functions.Function0;
import functions.Function2;

import com.priveno.android.ui.home.homeTab.HomeTabFragment;

public final class HomeTabContent implements Function2 {
    public final HomeTabFragment fragment;
    public final boolean isPro;
    public final boolean locationGranted;
    public final boolean notificationsOn;

    public HomeTabContent(boolean locationGranted, boolean notificationsOn, boolean isPro, HomeTabFragment homeTabFragment) {
        this.locationGranted = locationGranted;
        this.notificationsOn = notificationsOn;
        this.isPro = isPro;
        this.fragment = homeTabFragment;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int flags = ((Integer) obj2).intValue();
        // The second argument is false only when the low two bits equal 2. For example, flags 2
        // gives false and flags 3 gives true. When the composer declines, the whole group is
        // skipped.
        if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
            HomeTabFragment homeTabFragment = this.fragment;
            boolean changed = composer.changed(homeTabFragment);
            Object rememberedValue = composer.rememberedValue();
            EmptyComposerKey emptyComposerKey = ComposerState.EMPTY_KEY;
            // A new callback is built only when the fragment differs from the last composition or
            // the slot is still empty; otherwise the cached instance is reused.
            if (changed || rememberedValue == emptyComposerKey) {
                rememberedValue = new HomeTabCallback(homeTabFragment, 1);
                composer.updateRememberedValue(rememberedValue);
            }
            ContactListCallback contactListCallback = (ContactListCallback) rememberedValue;
            boolean changedAgain = composer.changed(homeTabFragment);
            Object rememberedValue2 = composer.rememberedValue();
            // The second remembered slot holds a HomeTabAction with index 2, which sends
            // HomeTabPickEvent when invoked.
            if (changedAgain || rememberedValue2 == emptyComposerKey) {
                rememberedValue2 = new HomeTabAction(homeTabFragment, 2);
                composer.updateRememberedValue(rememberedValue2);
            }
            // The trailing 0 passes no changed-parameter flags to CheckboxRow.
            StorageUtil.CheckboxRow(this.locationGranted, this.notificationsOn, this.isPro, contactListCallback, (Function0) rememberedValue2, composer, 0);
        } else {
            // When skipping, the composer must still be moved past this group so later groups stay
            // aligned.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
