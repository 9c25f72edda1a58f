/*
 * Reacts only to the end of an animation on a SwipeRefreshLayout and branches on animationType.
 * With type 0, when the layout's c flag is set, it starts the drawable Q at full alpha, can notify
 * the home tab and records K's top position; when c is clear, it calls f. With any other type, it
 * builds a new 150 ms animation S and starts it on K. The start and repeat callbacks do nothing.
 */
package app.refresh

import android.view.animation.Animation
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.priveno.android.ui.home.homeTab.HomeTabFragment
import home.RefreshEvent
import listener.RefreshListenerAdapter

class SwipeRefreshAnimationListener(
    val swipeRefreshLayout: SwipeRefreshLayout,
    val animationType: Int
) : Animation.AnimationListener {

    private fun onAnimationFirst(
        animation: Animation?
    ) {
    }

    private fun onAnimationSecond(
        animation: Animation?
    ) {
    }

    private fun onAnimationThird(
        animation: Animation?
    ) {
    }

    private fun onAnimationFourth(
        animation: Animation?
    ) {
    }

    override fun onAnimationStart(
        animation: Animation?
    ) {
    }

    override fun onAnimationRepeat(
        animation: Animation?
    ) {
    }

    override fun onAnimationEnd(
        animation: Animation?
    ) {
        when (animationType) {
            0 -> {
                if (swipeRefreshLayout.c) {
                    swipeRefreshLayout.Q.setAlpha(255)
                    swipeRefreshLayout.Q.start()
                    // Runs only when V is set and a listener b exists. The cast chain requires b
                    // to be a RefreshListenerAdapter owned by a HomeTabFragment, otherwise it
                    // throws ClassCastException.
                    if (swipeRefreshLayout.V && swipeRefreshLayout.b != null) {

                        ((swipeRefreshLayout.b as RefreshListenerAdapter).owner as HomeTabFragment).viewModel.onEvent(RefreshEvent)
                        ((swipeRefreshLayout.b as RefreshListenerAdapter).owner as HomeTabFragment).binding.swipeRefresh.isRefreshing = false
                    }
                    swipeRefreshLayout.E = swipeRefreshLayout.K.top
                } else {
                    swipeRefreshLayout.f()
                }

            }

            else -> {
                swipeRefreshLayout.S = v3.g_2(swipeRefreshLayout, 1)
                swipeRefreshLayout.S.duration = 150L
                // Clears K's field a and its current animation before S starts, so the new
                // animation does not stack on an old one.
                swipeRefreshLayout.K.a = null
                swipeRefreshLayout.K.clearAnimation()
                swipeRefreshLayout.K.startAnimation(swipeRefreshLayout.S)

            }
        }
    }

}
