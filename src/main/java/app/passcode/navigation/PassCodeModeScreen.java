package app.passcode.navigation;

import com.priveno.android.ui.authorization.passCode.PassCodeFlowHandler;
import kotlin.jvm.functions.Function2;

/**
 * Every field is fixed in the constructor. The getters' switches have one path, so the variant
 * only matters while the object is being built.
 */
public final class PassCodeModeScreen extends BaseScreenConfig {

    public final int variant;

    public final int titleRes;

    public final int themeRes2;

    public final int styleRes2;

    public final int appearanceRes2;

    public final boolean cancelable;

    public final boolean animated;

    public final Function2 transitionSpec;

    public PassCodeModeScreen(int i) {
        this.variant = i;
        // Variant 1 differs only in title and transition spec.
        switch (i) {
            // Only 1 picks this branch. Title 2132017214 and flow handler 5.
            case 1:
                this.titleRes = 2132017214;
                this.themeRes2 = 2132017331;
                this.styleRes2 = 2132017620;
                this.appearanceRes2 = 2132017410;
                this.cancelable = true;
                this.animated = true;
                this.transitionSpec = new PassCodeFlowHandler(5);
                break;
            // Any variant other than 1, including 0 and negative values, gets title 2132017215 and
            // flow handler 3.
            default:
                this.titleRes = 2132017215;
                this.themeRes2 = 2132017331;
                this.styleRes2 = 2132017620;
                this.appearanceRes2 = 2132017410;
                this.cancelable = true;
                this.animated = true;
                this.transitionSpec = new PassCodeFlowHandler(3);
                break;
        }
    }

    /**
     * Each getter below returns its field for every variant.
     */
    @Override
    public final boolean isAnimated() {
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

    /**
     * Never dismissible, whichever variant.
     */
    @Override
    public final boolean isDismissible() {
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
