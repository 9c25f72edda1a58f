/*
 * Animator listener that applies a stored visibility to a ProgressView through
 * ProgressView.applySuperVisibility at one point of an animation, chosen by mode; the other
 * callbacks leave the view untouched.
 */
package app.ui.style;

import android.animation.Animator;

import com.priveno.android.widget.ProgressView;

public final class ProgressAnimatorListener implements Animator.AnimatorListener {
    // 0 applies the visibility when the animation ends, any other value when it starts.
    public final int mode;
    public final ProgressView view;
    public final int visibility;

    /**
     * Argument order differs from field order: i is the visibility and i2 the mode. Example:
     * (view, v, 0) applies v in onAnimationEnd, while (view, v, 1) applies it in onAnimationStart.
     */
    public ProgressAnimatorListener(ProgressView progressView, int i, int i2) {
        this.mode = i2;
        this.view = progressView;
        this.visibility = i;
    }

    private final void ignoreAnimationA(Animator animator) {
    }

    private final void ignoreAnimationB(Animator animator) {
    }

    private final void ignoreAnimationC(Animator animator) {
    }

    private final void ignoreAnimationD(Animator animator) {
    }

    private final void ignoreAnimationE(Animator animator) {
    }

    private final void ignoreAnimationF(Animator animator) {
    }


    @Override
    public final void onAnimationCancel(Animator animator) {
        int mode;
        mode = this.mode;
        // Neither mode acts on cancel; with mode 0 the visibility is still applied, because the
        // Animator framework follows a cancel with onAnimationEnd.
        switch (mode) {
            case 0:
                break;
            default:

        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int mode;
        mode = this.mode;
        switch (mode) {
            case 0:
                ProgressView.applySuperVisibility(view, visibility);
                break;
            default:

        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        int mode;
        mode = this.mode;
        // A repeat never changes visibility in either mode.
        switch (mode) {
            case 0:
                break;
            default:

        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        int mode;
        mode = this.mode;
        switch (mode) {
            case 0:
                break;
            default:
                // Any nonzero mode, negative values included, applies the visibility as the
                // animation starts.
                ProgressView.applySuperVisibility(view, visibility);
        }
    }
}
