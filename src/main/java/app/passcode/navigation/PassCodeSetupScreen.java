/*
 * Screen config for the re-entry step with flow handler 2. It shows the header title and is not
 * dismissible, keeps the base theme, style and factory, and changes only the appearance string.
 */
package app.passcode.navigation;

import com.priveno.android.R;
import com.priveno.android.ui.authorization.passCode.PassCodeFlowHandler;
import kotlin.jvm.functions.Function2;

public final class PassCodeSetupScreen extends BaseScreenConfig {

    public final int titleRes = R.string.passcode_header;

    public final int messageRes = R.string.passcode_description_reenter;

    /**
     * Holds the same value as the base field; the override returns this copy.
     */
    public final String backgroundTag3 = ".GlobalBackground";

    public final PassCodeFlowHandler transitionSpec = new PassCodeFlowHandler(2);

    @Override
    public final Function2 getTransitionSpec() {
        return this.transitionSpec;
    }

    @Override
    public final int getAppearanceRes() {
        // Returns R.string.passcode_description_reenter in place of the base appearance R.string.passcode_description_create.
        return this.messageRes;
    }

    @Override
    public final String getBackgroundTag() {
        return this.backgroundTag3;
    }

    @Override
    public final Integer getTitleRes() {
        return this.titleRes;
    }

    /**
     * Returns false in place of the base true.
     */
    @Override
    public final boolean isDismissible() {
        return false;
    }
}
