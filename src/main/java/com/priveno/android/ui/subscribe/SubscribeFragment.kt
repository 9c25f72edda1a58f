/*
 * Shows a list of subscriptions and turns a tap on one into a purchase event for the view model.
 * The view model's state drives the progress indicator and the adapter's contents, and its one-off
 * effects either navigate back or show a snackbar. Both flows are collected against the view
 * lifecycle, so they stop when the view is destroyed.
 */
package com.priveno.android.ui.subscribe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.ui.subscribe.list.SubscribeAdapter
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ListPanelBinding
import kotlinx.coroutines.flow.onEach
import navigation.navigateBack
import app.plans.Subscription
import com.google.android.material.snackbar.Snackbar
import app.plans.ui.BuySubscriptionClicked
import app.plans.ui.ShowSnackBar
import app.plans.ui.SubscribeViewState
import contract.Effect
import contract.NavigateBack
import contract.PurchaseFailed
import navigation.navigateTo
import viewutils.onClick

@AndroidEntryPoint
class SubscribeFragment : Hilt_SubscribeFragment() {

    private val viewModel: SubscribeViewModel by viewModels()

    /**
     * Lazy on the fragment, so one adapter instance is reused when the view is recreated; it calls
     * onSubscriptionSelected when a row is picked.
     */
    private val adapter: SubscribeAdapter by lazy { SubscribeAdapter(::onSubscriptionSelected) }
    /**
     * Set in createContentView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ListPanelBinding

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ListPanelBinding.inflate(inflater, parent, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onClick({ navigateBack() }, binding.content.titleView)
        binding.content.subtitleView.setText(R.string.premium)
        binding.content.subtitleView.visibility = View.VISIBLE
        // The subtitle doubles as a privacy-policy link: the legal documents list it.
        onClick({ navigateTo("sbapp://legalDocs") }, binding.content.subtitleView)
        binding.list.adapter = adapter

        // Collection is tied to viewLifecycleOwner rather than the fragment, so a recreated view
        // gets fresh collectors instead of duplicates.
        viewModel.stateFlow.onEach(::handleViewState).collectWithLifecycle(viewLifecycleOwner)
        viewModel.effectFlow.onEach(::handleEffect).collectWithLifecycle(viewLifecycleOwner)
        analyticsManager.trackScreen("Buy Subscription Screen")

    }

    private fun handleViewState(state: SubscribeViewState) {
        if (state.isLoading) showProgress() else hideProgress()
        with(adapter) {
            subscriptions = state.items
            subscriptionConfigs = state.subscriptionConfigs
            // Clear any previous selection before redrawing the list
            state.items.forEach { it.selected = false }
            // The adapter's lists are replaced wholesale, so every row is redrawn.
            notifyDataSetChanged()
        }
    }

    /**
     * Any effect not matched above falls through to resetProgress.
     */
    private fun handleEffect(effect: Effect) = when (effect) {
        NavigateBack -> navigateBack()
        is ShowSnackBar -> Snackbar.make(requireView(), effect.message.asString(context), Snackbar.LENGTH_LONG).also { it.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.maxLines = 5 }.show()
        PurchaseFailed -> Snackbar.make(requireView(), getString(R.string.error), Snackbar.LENGTH_LONG).also { it.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.maxLines = 5 }.show()
        else -> resetProgress()
    }

    private fun onSubscriptionSelected(subscription: Subscription) {
        // Needs an attached activity; requireActivity throws IllegalStateException otherwise.
        viewModel.handleEvent(BuySubscriptionClicked(requireActivity(), subscription))
    }
}
