/*
 * Shows a list of subscription plans below one extra row at position 0, which uses the footer
 * layout, and each plan row can expand to show its features. Every adapter position is the list
 * index plus one. Button taps go straight to listener. Expand taps go through expandClickListener,
 * which tracks the one expanded plan in selectedSubscription and refreshes the rows that change.
 * On bind, the feature rows are rebuilt, and alert history features take their day count from
 * subscriptionConfigs.
 */
package com.priveno.android.ui.subscribe.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.priveno.android.R
import com.priveno.android.model.config.SubscriptionConfigList
import app.plans.AlertHistoryItem
import app.plans.Subscription
import databinding.FeaturesListFeaturesListItemBinding
import databinding.FooterViewBinding
import databinding.SubscribeItemBinding
import footerholder.FooterViewHolder
import app.ui.holder.LinkViewHolder

/**
 * listener receives the Subscription whose row button is tapped and is handed to every
 * LinkViewHolder.
 */
class SubscribeAdapter(val listener: (Subscription) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Plans in display order; this is a plain var, so replacing it does not notify the adapter by
     * itself.
     */
    var subscriptions = listOf<Subscription>()

    var subscriptionConfigs = SubscriptionConfigList(null, null, null)

    /**
     * The plan currently expanded, or null; it is found in subscriptions with indexOf, so matching
     * is by equality.
     */
    var selectedSubscription: Subscription? = null

    /**
     * One more than the plan count, for the row at position 0, so an empty list still yields one
     * row.
     */
    override fun getItemCount(): Int = subscriptions.size + 1

    override fun getItemViewType(position: Int): Int {

        if(position == 0)
            return R.layout.footer_view

        return R.layout.subscribe_item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        when(viewType) {
            R.layout.subscribe_item -> {
                val binding = SubscribeItemBinding.inflate(inflater, parent, false)
                // The expand callback is bound here so that every plan row reports its toggles
                // back to this adapter.
                return LinkViewHolder(binding, listener, this::expandClickListener)
            }
        }

        // Any other view type, which here is the footer layout returned for position 0, gets a
        // FooterViewHolder.
        val binding = FooterViewBinding.inflate(inflater, parent, false)
        return FooterViewHolder(binding.root)
    }

    private fun expandClickListener(expanded: Boolean, subscription: Subscription) {
        // Both lookups use equals; -1 means the plan is not in the current list, and that case is
        // skipped below.
        val selectedItemIndex = subscriptions.indexOf(selectedSubscription)
        val clickedItemIndex = subscriptions.indexOf(subscription)

        if(selectedItemIndex != -1) {
            selectedSubscription?.selected = false
            // Adapter rows sit one below list indexes, so a selected index of 2 refreshes row 3.
            notifyItemRangeChanged(selectedItemIndex + 1, 1)
            selectedSubscription = null
        }
        // Tapping the expanded plan again only collapses it, because both indexes match and this
        // block is skipped. Tapping index 0 while index 2 is open collapses row 3 and then expands
        // row 1.
        if(selectedItemIndex != clickedItemIndex && clickedItemIndex != -1) {
            subscription.selected = expanded
            notifyItemRangeChanged(clickedItemIndex + 1, 1)
            selectedSubscription = subscription
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is LinkViewHolder) {
            val binding = holder.binding
            // Row 0 is the footer layout, so subscription rows are shifted by one.
            val subscription = subscriptions[position - 1]
            // A local copy means every feature row in this bind reads the same config object.
            val subscriptionConfigs = subscriptionConfigs

            with(binding) {
                icon.tag = subscription
                icon.setImageResource(if(subscription.selected) R.drawable.ic_arrow_up else R.drawable.ic_arrow_right)
                features.isVisible = subscription.selected
                title.text = subscription.title
                description.text = subscription.description
                popularCard.isVisible = subscription.isMostPopular
                button.text = subscription.getButtonText()
                button.tag = subscription
                activeBadge.isVisible = subscription.isActive()
                val trialText = subscription.trialExpireNotice?.displayText ?: ""
                trialNotice.text = trialText

                // Holders are recycled, so the previous plan's feature rows are removed first;
                // otherwise they would pile up on each bind.
                features.removeAllViews()
                subscription.items.forEach {
                        val featureBinding = FeaturesListFeaturesListItemBinding.inflate(
                            LayoutInflater.from(features.context),
                            features,
                            false
                        )

                        features.addView(featureBinding.root)

                        with(featureBinding) {
                            val drawable = it.iconRes
                            val text = it.label
                            val format = it.template

                            featureIcon.setImageResource(drawable)
                            featureIcon.visibility = View.INVISIBLE
                            // For alert history, the template takes the day count for the item's
                            // plan access level.
                            if (it is AlertHistoryItem) {
                                val accessLevel = it.plan
                                val days = subscriptionConfigs.getDaysForAccessLevel(accessLevel)
                                featureDescription.text = String.format(format, days)
                            } else
                                featureDescription.text = format

                            // An alert history title holds the days too ("%d-Day Alert History").
                            featureTitle.text = if (it is AlertHistoryItem) String.format(text, subscriptionConfigs.getDaysForAccessLevel(it.plan)) else text
                            featureTitle.isVisible = text.isNotBlank()
                    }
                }
                // The button is disabled only when this plan is the current subscription and
                // isActive() returns false.
                button.isEnabled = !subscription.isCurrentSubscription || subscription.isActive()
            }

        }
    }
}
