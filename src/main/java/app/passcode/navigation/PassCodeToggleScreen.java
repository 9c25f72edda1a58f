/*
 * Screen config whose variants differ in flow handler. The constructor stores the confirm-button
 * and re-enter description ids in a variant-dependent order, and the appearance and style getters
 * read them back in their own variant-dependent order. Theme, title, flags and factory come from
 * BaseScreenConfig.
 */
package app.passcode.navigation;

import com.priveno.android.R;
import com.priveno.android.ui.authorization.passCode.PassCodeFlowHandler;
import kotlin.jvm.functions.Function2;

public final class PassCodeToggleScreen extends BaseScreenConfig {

    public final int variant;

    public final int titleRes;

    public final int messageRes;

    public final Function2 transitionSpec;

    public PassCodeToggleScreen(int i) {
        variant = i;
        // Variant 1 swaps the two resources.
        switch (i) {
            case 1:
                this.titleRes = R.string.passcode_description_reenter;
                this.messageRes = R.string.passcode_button_confirm;
                this.transitionSpec = new PassCodeFlowHandler(9);
                break;
            // Default covers 0 and every other value except 1, giving flow handler 7, while
            // variant 1 gets 9.
            default:
                this.titleRes = R.string.passcode_button_confirm;
                this.messageRes = R.string.passcode_description_reenter;
                this.transitionSpec = new PassCodeFlowHandler(7);
                break;
        }
    }

    @Override
    public final Function2 getTransitionSpec() {
        switch (variant) {
            case 0:
            default:
                return this.transitionSpec;
        }
    }

    /**
     * For variants 0 and 1 this swap cancels the constructor's swap, so appearance is R.string.passcode_description_reenter
     * and style is R.string.passcode_button_confirm in both. Only the flow handler differs.
     */
    @Override
    public final int getAppearanceRes() {
        switch (variant) {
            case 0:
                return this.messageRes;
            // Any variant other than 0 reads titleRes here. That holds the re-enter description
            // for variant 1, but the confirm button for a variant such as 2, which the constructor
            // sends through default.
            default:
                return this.titleRes;
        }
    }

    @Override
    public final int getStyleRes() {
        switch (variant) {
            case 0:
                return this.titleRes;
            default:
                return this.messageRes;
        }
    }
}
