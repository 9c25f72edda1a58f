package app.passcode.navigation;

import Rd.e_2;
import app.livemap.LiveMapLambda;
import screen.ScreenConfig;

/**
 * Base for full screens. Unlike BaseDialogConfig, its flags are not final, so subclasses may
 * enable cancel, animation and close.
 */
public abstract class BaseScreenConfig extends ScreenConfig {
    public final int themeRes = 2132017334;
    /**
     * Built with this config and a factory argument of 5, where the dialog base uses 4.
     */
    public final LiveMapLambda factory = new LiveMapLambda(this, 5);
    public final int styleRes = 2132017329;
    public final int appearanceRes = 2132017208;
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
    public final e_2 getFactory() {
        return this.factory;
    }

    @Override
    public boolean isDismissible() {
        // true unless overridden. PassCodeToggleScreen keeps it.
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
