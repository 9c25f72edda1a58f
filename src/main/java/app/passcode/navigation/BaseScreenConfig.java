/*
 * Shared ScreenConfig base for the pass code re-entry and check screens. It carries the same fixed
 * style, appearance, background tag and flags as the dialog base, but uses the re-enter title
 * string as theme and a BaseReenterMatchValidator as factory. Only getFactory is final here, so
 * every subclass keeps this validator while overriding theme, style, appearance, title and flags
 * as each screen needs.
 */
package app.passcode.navigation;

import com.priveno.android.R;
import kotlin.jvm.functions.Function2;
import com.priveno.android.ui.authorization.passCode.BaseReenterMatchValidator;
import screen.ScreenConfig;

public abstract class BaseScreenConfig extends ScreenConfig {
    /**
     * Unlike the dialog base, getThemeRes, getStyleRes and getAppearanceRes are not final here, so
     * subclasses can replace them.
     */
    public final int themeRes = R.string.passcode_title_reenter;
    /**
     * Checks a re-entered code against the first one; the dialog base checks only the length.
     */
    public final BaseReenterMatchValidator factory = new BaseReenterMatchValidator(this);
    public final int styleRes = R.string.passcode_button_continue;
    public final int appearanceRes = R.string.passcode_description_create;
    public final String backgroundTag = ".GlobalBackground";
    public final boolean dismissible = true;

    public BaseScreenConfig() {
        super(3);
    }

    @Override
    public int getThemeRes() {
        return this.themeRes;
    }

    @Override
    public int getAppearanceRes() {
        return this.appearanceRes;
    }

    @Override
    public Integer getTitleRes() {
        return null;
    }

    @Override
    public int getStyleRes() {
        return this.styleRes;
    }

    @Override
    public final Function2 getFactory() {
        return this.factory;
    }

    @Override
    public boolean isDismissible() {
        return this.dismissible;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public boolean isAnimated() {
        return false;
    }

    @Override
    public boolean isClosable() {
        return false;
    }

    @Override
    public String getBackgroundTag() {
        return this.backgroundTag;
    }
}
