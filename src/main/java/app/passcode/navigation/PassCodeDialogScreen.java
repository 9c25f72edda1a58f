/*
 * Dialog config that shows the passcode header title with the new-code title string as theme. It
 * is not dismissible and uses flow handler 1 as its transition spec; everything else comes from
 * BaseDialogConfig.
 */
package app.passcode.navigation;

import com.priveno.android.R;
import com.priveno.android.ui.authorization.passCode.PassCodeFlowHandler;
import kotlin.jvm.functions.Function2;

public final class PassCodeDialogScreen extends BaseDialogConfig {

    public final int titleRes = R.string.passcode_header;

    /**
     * Holds the same tag value as the base field and is returned through this class's own
     * override.
     */
    public final String backgroundTag2 = ".GlobalBackground";

    public final int themeRes3 = R.string.passcode_title_new;

    public final PassCodeFlowHandler transitionSpec = new PassCodeFlowHandler(1);

    @Override
    public final Function2 getTransitionSpec() {
        return this.transitionSpec;
    }

    @Override
    public final String getBackgroundTag() {
        return this.backgroundTag2;
    }

    @Override
    public final Integer getTitleRes() {
        return this.titleRes;
    }

    @Override
    public final boolean isDismissible() {
        return false;
    }

    @Override
    public final int getThemeRes() {
        return this.themeRes3;
    }
}
