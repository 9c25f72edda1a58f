/*
 * Check-step screen config that is cancelable and animated, shows the header title with the
 * check-title theme, and is not dismissible. Style, background tag and factory stay as in
 * BaseScreenConfig.
 */
package app.passcode.navigation;

import com.priveno.android.R;
import com.priveno.android.ui.authorization.passCode.PassCodeFlowHandler;
import kotlin.jvm.functions.Function2;

/**
 * Like PassCodeHeaderScreen but not closable, since it inherits the base false. It uses appearance
 * R.string.passcode_description_check and flow handler 4.
 */
public final class PassCodeFinishScreen extends BaseScreenConfig {

    public final int titleRes = R.string.passcode_header;

    public final int themeRes2 = R.string.passcode_title_check;

    public final int appearanceRes2 = R.string.passcode_description_check;

    public final boolean cancelable = true;

    public final boolean animated = true;

    /**
     * Created once per instance at field initialization, so getTransitionSpec returns the same
     * handler on every call.
     */
    public final PassCodeFlowHandler transitionSpec = new PassCodeFlowHandler(4);

    @Override
    public final boolean isAnimated() {
        return this.animated;
    }

    @Override
    public final Function2 getTransitionSpec() {
        return this.transitionSpec;
    }

    @Override
    public final int getAppearanceRes() {
        return this.appearanceRes2;
    }

    @Override
    public final Integer getTitleRes() {
        return this.titleRes;
    }

    @Override
    public final boolean isCancelable() {
        return this.cancelable;
    }

    /**
     * Overrides the base true, so this screen reports not dismissible.
     */
    @Override
    public final boolean isDismissible() {
        return false;
    }

    @Override
    public final int getThemeRes() {
        return this.themeRes2;
    }
}
