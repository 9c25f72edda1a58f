/*
 * Routes a clicked URL to the view holder's current target: a listener target gets onUrlClick, and
 * a tab target gets an OpenUrl dispatched to the tab's view model.
 */
package com.priveno.android.ui.communityEvent

import communitytab.OpenUrl

class UrlClickHandler(private val vh: CommunityEventViewHolder) : (String) -> Unit {
    override fun invoke(url: String) {
        val target = vh.target
        when (target) {
            is CommunityEventViewHolder.Target.FromListener -> target.listener.onUrlClick(url)
            is CommunityEventViewHolder.Target.FromTab -> target.tab.viewModel().dispatch(OpenUrl(url))
        }
    }
}
