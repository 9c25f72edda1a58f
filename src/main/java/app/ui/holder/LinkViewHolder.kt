/*
 * Sets the click handlers once, when the holder is created. The button passes its callback
 * argument to itemClickListener through ReportClickListener. The icon reads its Subscription from
 * the view tag and asks for the opposite of its selected state.
 */
package app.ui.holder

import androidx.recyclerview.widget.RecyclerView
import app.plans.Subscription
import callbacks.ContactListCallback
import databinding.SubscribeItemBinding
import listeners.ReportClickListener

class LinkViewHolder(
    val binding: SubscribeItemBinding,
    itemClickListener: (Subscription) -> Unit,
    actionClickListener: (Boolean, Subscription) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The listeners outlive each bind, so they resolve the item at click time. The icon's tag must
     * hold the bound Subscription, or the tap is ignored.
     */
    init {
        binding.button.setOnClickListener(ReportClickListener(object : ContactListCallback {
            // Expects a Subscription argument; the cast throws on anything else.
            override fun invoke(p1: Any?) = itemClickListener(p1 as Subscription)
        }, 2))
        // The arrow expands a collapsed plan and collapses an expanded one.
        binding.icon.setOnClickListener { view ->
            (view.tag as? Subscription)?.let { actionClickListener(!it.selected, it) }
        }
    }
}
