package com.priveno.android.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.style.ProgressAnimatorListener
import com.priveno.android.R

class ProgressView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_progress, this, true)
    }

    private var alphaAnimator: ObjectAnimator? = null

    // Fades the view in or out; the listener applies the final visibility when the animation ends.
    fun setVisibilityAnimated(visibility: Int, animated: Boolean) {
        // Without animation, alpha is set to match at once, so a later fade starts from the right
        // value.
        if (!animated) {
            super.setVisibility(visibility)

            if (visibility == VISIBLE) {
                alpha = 1f
            }
            else if (visibility == INVISIBLE || visibility == GONE) {
                alpha = 0f
            }
            return
        }

        // An unchanged visibility starts no new animation, unless a fade is still running: a hide
        // keeps the view visible until its fade ends, so a show meanwhile must replace that fade.
        if (visibility == getVisibility() && alphaAnimator?.isRunning != true) {
            return
        }

        // A running fade is cancelled so two animators never drive alpha together. The new fade
        // starts from the alpha it left.
        if (alphaAnimator?.isStarted == true) {
            alphaAnimator?.cancel()
        }

        if (visibility == VISIBLE) {
            ObjectAnimator.ofFloat(this, "alpha", alpha, 1f)
                .setDuration(300)
                .apply {
                    addListener(ProgressAnimatorListener(this@ProgressView, visibility, 1))
                }
                .also {
                    it.start()
                    alphaAnimator = it
                }
        }
        else if (visibility == INVISIBLE || visibility == GONE) {
            ObjectAnimator.ofFloat(this, "alpha", alpha, 0f)
                .setDuration(300)
                .apply {
                    addListener(ProgressAnimatorListener(this@ProgressView, visibility, 0))
                }
                .also {
                    it.start()
                    alphaAnimator = it
                }
        }
    }

    /**
     * Every ordinary visibility change is animated. superSetVisibility skips the animation.
     */
    override fun setVisibility(visibility: Int) {
        setVisibilityAnimated(visibility, true)
    }

    /**
     * Sets visibility directly, bypassing the animated override.
     */
    internal fun superSetVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    companion object {
        /** For the fade listener: applies the final visibility without a new animation. */
        @JvmStatic
        fun applySuperVisibility(view: ProgressView, visibility: Int) = view.superSetVisibility(visibility)
    }
}
