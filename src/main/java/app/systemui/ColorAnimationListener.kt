package app.systemui

import actionbar.DecorActionBar
import anim.AnimationHost
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.view.View
import app.provider.TintedDrawable
import app.ui.binding.ImageTextMapBinding

/**
 * kind 0 invalidates the action bar container's parent on each frame. Any other kind tints a
 * binding's border and map background with the animated colour.
 */
class ColorAnimationListener(
    val kind: Int,
    val target: Any?,
    val drawable: Any?,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (this.kind) {
            0 -> (((this.target as AnimationHost).actionBar as DecorActionBar).containerView.parent as View).invalidate()

            else -> {
                var imageTextMapBinding = this.target as ImageTextMapBinding?
                val `object` = drawable as TintedDrawable?
                val valueFirst = animator.animatedValue as? Int
                if (valueFirst != null) {
                    val i = valueFirst
                    val img = imageTextMapBinding!!.border
                    // 0 is View.VISIBLE, so the border is shown again on every frame.
                    img.visibility = 0
                    img.setColorFilter(i)
                    `object`!!.setTint(ColorStateList.valueOf(i))
                    imageTextMapBinding.map.setBackground(`object`)
                    img.invalidate()
                }
            }
        }
    }
}
