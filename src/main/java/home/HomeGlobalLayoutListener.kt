/*
 * Sizes the home tab strip after its first layout. It measures every tab, works out how many fit
 * across the full display width, and then gives every tab view one common width. It reads the
 * fragment's binding when layout fires, so that binding must exist by then.
 */
package home

import android.content.res.Resources
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.util.ParcelWriter
import com.priveno.android.ui.home.HomeFragment

class HomeGlobalLayoutListener(private val observer: ViewTreeObserver, private val fragment: HomeFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Unregisters first so the resizing below, which triggers another layout, runs only once.
        if (observer.isAlive) observer.removeOnGlobalLayoutListener(this)

        val gapDp = ParcelWriter.dpToPx(10)

        val tabLayout = fragment.binding.tabLayout
        val widthsPx: List<Int> = (0 until tabLayout.tabCount).map {
            tabLayout.getTabAt(it)?.view?.measuredWidth ?: 0
        }

        val sumMeasured = widthsPx.sum()

        val availPx = Resources.getSystem().displayMetrics.widthPixels

        // Count how many tabs fit side by side on the screen
        var sumIfTouch = 0
        var touchCount = 0
        // Greedy fit: a tab that would overflow is skipped, but later narrower tabs can still
        // count.
        for (w in widthsPx) {
            if (sumIfTouch + w <= availPx) {
                sumIfTouch += w
                touchCount++
            }
        }

        var maxWidth = widthsPx.first()
        for (w in widthsPx) if (maxWidth < w) maxWidth = w

        val neededWidthPx = touchCount * maxWidth

        val startWithTouch = neededWidthPx - gapDp >= availPx

        var targetWidth: Int = if (startWithTouch) {
            maxWidth
        } else {
            maxWidth + gapDp.toInt()
        }

        targetWidth = when {
            sumMeasured < availPx -> {
                // All tabs fit: on a 1080 px screen, for example, each tab becomes 270 px, a
                // quarter of the width.
                availPx / 4
            }
            (availPx - sumIfTouch) >= gapDp -> {
                // MATCH_PARENT is -1, so the positive-width check below leaves the tabs unchanged
                // in this case.
                ViewGroup.LayoutParams.MATCH_PARENT
            }
            else -> targetWidth
        }

        if (targetWidth > 0) for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            val tabView = tab?.view ?: continue
            val lp = tabView.layoutParams as ViewGroup.LayoutParams
            lp.width = targetWidth
            tabView.layoutParams = lp
        }
    }
}
