/*
 * Shared ScreenConfig base for the pass code dialogs. It fixes the resource ids, background tag
 * and flags that PassCodeDialogConfig and PassCodeDialogScreen inherit. Cancelable, animated,
 * closable, style, appearance and factory are pinned by final overrides, so subclasses can vary
 * only the title, theme, background tag, dismissible flag and transition spec.
 */
package app.passcode.navigation;

import com.priveno.android.R;
import kotlin.jvm.functions.Function2;
import com.priveno.android.ui.authorization.passCode.BaseEnterMatchValidator;
import screen.ScreenConfig;

public abstract class BaseDialogConfig extends ScreenConfig {
    public final int themeRes = R.string.passcode_title_create;
    public final int styleRes = R.string.passcode_button_continue;
    public final int appearanceRes = R.string.passcode_description_create;
    public final String backgroundTag = ".GlobalBackground";
    public final boolean dismissible = true;
    /**
     * This is created while the base part is initialized, so subclass fields are still unassigned
     * when this config is passed to the validator's constructor.
     */
    public final BaseEnterMatchValidator factory = new BaseEnterMatchValidator(this);

    public BaseDialogConfig() {
        super(3);
    }

    @Override
    public final boolean isCancelable() {
        return false;
    }

    @Override
    public final boolean isAnimated() {
        return false;
    }

    @Override
    public Integer getTitleRes() {
        return null;
    }

    @Override
    public final int getStyleRes() {
        return this.styleRes;
    }

    @Override
    public int getThemeRes() {
        return this.themeRes;
    }

    @Override
    public final int getAppearanceRes() {
        return this.appearanceRes;
    }

    @Override
    public String getBackgroundTag() {
        return this.backgroundTag;
    }

    @Override
    public final boolean isClosable() {
        return false;
    }

    @Override
    public final Function2 getFactory() {
        return this.factory;
    }

    @Override
    public boolean isDismissible() {
        return this.dismissible;
    }
}
