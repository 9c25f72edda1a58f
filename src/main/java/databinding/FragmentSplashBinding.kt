package databinding

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The splash screen's views: a full-screen root with the version line [text] at its bottom centre.
 * Built in code, as no fragment_splash layout ships.
 */
class FragmentSplashBinding(
    val root: FrameLayout,
    val text: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSplashBinding {
            val context = inflater.context
            val root = FrameLayout(context)
            val text = TextView(context)
            val padding = (24 * context.resources.displayMetrics.density).toInt()
            text.setPadding(padding, padding, padding, padding)
            root.addView(
                text,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                )
            )
            if (attachToParent) parent?.addView(root)
            return FragmentSplashBinding(root, text)
        }
    }
}
