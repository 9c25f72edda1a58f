/*
 * Header check-step screen config with flow handler 0. It shows the header title with the
 * check-title theme and is animated, cancelable and closable, but not dismissible.
 */
package app.passcode.navigation;

import com.priveno.android.R;
import com.priveno.android.ui.authorization.passCode.PassCodeFlowHandler;
import kotlin.jvm.functions.Function2;

public final class PassCodeHeaderScreen extends BaseScreenConfig {

    public final int titleRes = R.string.passcode_header;

    public final int themeRes2 = R.string.passcode_title_check;

    public final boolean animated = true;

    /**
     * Among the BaseScreenConfig subclasses shown, this is the only one whose isClosable returns
     * true; the base returns false.
     */
    public final boolean closable = true;

    public final boolean cancelable = true;

    public final PassCodeFlowHandler transitionSpec = new PassCodeFlowHandler(0);

    @Override
    public final boolean isAnimated() {
        return this.animated;
    }

    @Override
    public final Function2 getTransitionSpec() {
        return this.transitionSpec;
    }

    @Override
    public final Integer getTitleRes() {
        return this.titleRes;
    }

    @Override
    public final boolean isCancelable() {
        return this.cancelable;
    }

    @Override
    public final boolean isClosable() {
        return this.closable;
    }

    /**
     * Returns false in place of the base true, so the base dismissible field is not used.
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
