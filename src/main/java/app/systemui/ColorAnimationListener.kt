package app.systemui

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import com.google.android.material.shape.MaterialShapeDrawable
import databinding.MapCardBinding

/**
 * Tints the home tab's map card (its live indicator and the map background) with the animated
 * colour. Only kind 1 (the map card pulse) is used.
 */
class ColorAnimationListener(
    val kind: Int,
    val target: Any?,
    val drawable: Any?,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (this.kind) {
            else -> {
                var imageTextMapBinding = this.target as MapCardBinding?
                val `object` = drawable as MaterialShapeDrawable?
                val valueFirst = animator.animatedValue as? Int
                if (valueFirst != null) {
                    val i = valueFirst
                    val img = imageTextMapBinding!!.indicatorImage
                    // 0 is View.VISIBLE, so the border is shown again on every frame.
                    img.visibility = 0
                    img.setColorFilter(i)
                    `object`!!.fillColor = ColorStateList.valueOf(i)
                    imageTextMapBinding.mapView.setBackground(`object`)
                    img.invalidate()
                }
            }
        }
    }
}
