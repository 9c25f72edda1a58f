/*
 * Holds three shared TimedSpec constants built once at class load; fast uses Easings.STANDARD,
 * while medium and slow share one CurveEasing.
 */
package ui.theme;

import animation.CurveEasing;
import animation.Easings;
import animation.TimedSpec;

public abstract class AnimationSpecs {
    public static final TimedSpec fastSpec;
    public static final TimedSpec mediumSpec;
    public static final TimedSpec slowSpec;

    static {
        CurveEasing easing = new CurveEasing(0.4f, 0.6f);
        fastSpec = new TimedSpec(120, Easings.STANDARD, 2);
        mediumSpec = new TimedSpec(150, easing, 2);
        slowSpec = new TimedSpec(120, easing, 2);
    }
}
