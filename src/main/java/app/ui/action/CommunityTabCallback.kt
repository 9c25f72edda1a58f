/*
 * Runs one community tab action chosen by caseIndex; case 0 returns a new EventAdapter, and every
 * other case returns Unit.
 */
package app.ui.action

import event.list.EventAdapter
import com.priveno.android.ui.home.communityTab.CommunityTabFragment
import com.priveno.android.utils.videoPlayer.ExoPlayerHelper

// Shared callback for several fragment actions; caseIndex selects which one runs.
class CommunityTabCallback(val fragment: CommunityTabFragment, val caseIndex: Int) : () -> Any {
    override fun invoke(): Any {
        return when (caseIndex) {
            // Hands the adapter a case-3 callback, which is the fullscreen action.
            0 -> EventAdapter(fragment::Y, CommunityTabCallback(fragment, 3))
            1 -> {
                fragment.viewModel.send(FilterApplyEvent)
                Unit
            }
            2 -> {
                fragment.viewModel.send(ShowFilterTip)
                Unit
            }
            3 -> {
                // The view model is told before fullscreen playback starts.
                fragment.viewModel.send(VideoFullScreenEvent)
                ExoPlayerHelper.startFullScreen(fragment.Y())
                Unit
            }
            else -> {
                fragment.binding.communityTabHeaderPager.addListener(TabChangeListener(fragment, 0))
                fragment.binding.communityTabHeaderPager.addSecondaryListener(TabChangeListener(fragment, 1))
                fragment.viewModel.send(CommunityTabLoadedEvent)
                Unit
            }
        }
    }
}
