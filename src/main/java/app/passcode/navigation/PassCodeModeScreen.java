/*
 * Check-step screen config that serves two flows from one class. The constructor fills every field
 * from the variant, and each getter returns its field. Every getter's switch reaches the same
 * branch for all variants, so per-variant differences exist only in the values set at
 * construction. Both variants are cancelable, animated and not dismissible, and use the confirm
 * button style and the check description.
 */
package app.passcode.navigation;

import com.priveno.android.R;
import com.priveno.android.ui.authorization.passCode.PassCodeFlowHandler;
import kotlin.jvm.functions.Function2;

public final class PassCodeModeScreen extends BaseScreenConfig {

    /**
     * After construction this is read only by the getters' switches, which return the same field
     * whatever it holds.
     */
    public final int variant;

    public final int titleRes;

    public final int themeRes2;

    public final int styleRes2;

    public final int appearanceRes2;

    public final boolean cancelable;

    public final boolean animated;

    /**
     * Typed as Function2 so getTransitionSpec can return it directly; both branches store a
     * PassCodeFlowHandler in it.
     */
    public final Function2 transitionSpec;

    public PassCodeModeScreen(int i) {
        this.variant = i;
        // Variant 1 differs only in title and transition spec.
        switch (i) {
            // Only 1 picks this branch. Title R.string.passcode_header_stop_alarm and flow handler 5.
            case 1:
                this.titleRes = R.string.passcode_header_stop_alarm;
                this.themeRes2 = R.string.passcode_title_check;
                this.styleRes2 = R.string.passcode_button_confirm;
                this.appearanceRes2 = R.string.passcode_description_check;
                this.cancelable = true;
                this.animated = true;
                this.transitionSpec = new PassCodeFlowHandler(5);
                break;
            // Any variant other than 1, including 0 and negative values, gets title R.string.passcode_header_delete_account and
            // flow handler 3.
            default:
                this.titleRes = R.string.passcode_header_delete_account;
                this.themeRes2 = R.string.passcode_title_check;
                this.styleRes2 = R.string.passcode_button_confirm;
                this.appearanceRes2 = R.string.passcode_description_check;
                this.cancelable = true;
                this.animated = true;
                this.transitionSpec = new PassCodeFlowHandler(3);
                break;
        }
    }

    @Override
    public final boolean isAnimated() {
        // Case 0 and default share one body, so this returns animated, which is true for every
        // variant.
        switch (this.variant) {
            case 0:
            default:
                return this.animated;
        }
    }

    @Override
    public final Function2 getTransitionSpec() {
        switch (this.variant) {
            case 0:
            default:
                return this.transitionSpec;
        }
    }

    @Override
    public final int getAppearanceRes() {
        switch (this.variant) {
            case 0:
            default:
                return this.appearanceRes2;
        }
    }

    @Override
    public final int getStyleRes() {
        switch (this.variant) {
            case 0:
            default:
                return this.styleRes2;
        }
    }

    @Override
    public final Integer getTitleRes() {
        // Returns the int boxed to Integer, so unlike the base it is never null.
        switch (this.variant) {
            case 0:
            default:
                return this.titleRes;
        }
    }

    @Override
    public final boolean isCancelable() {
        switch (this.variant) {
            case 0:
            default:
                return this.cancelable;
        }
    }

    @Override
    public final boolean isDismissible() {
        // Returns false for every variant and does not use the base dismissible field, which is
        // true.
        switch (this.variant) {
            case 0:
            default:
                return false;
        }
    }

    @Override
    public final int getThemeRes() {
        switch (this.variant) {
            case 0:
            default:
                return this.themeRes2;
        }
    }
}
