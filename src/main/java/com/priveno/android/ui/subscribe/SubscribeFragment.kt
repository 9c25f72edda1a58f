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
import snackbar.MessageBar
import views.click

@AndroidEntryPoint
class SubscribeFragment : BaseFragment() {

    private val viewModel: SubscribeViewModel by viewModels()

    /**
     * Built lazily once per fragment instance and reattached on each view creation.
     */
    private val adapter: SubscribeAdapter by lazy { SubscribeAdapter(::onSubscriptionSelected) }
    private lateinit var binding: ListPanelBinding

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ListPanelBinding.inflate(inflater, parent, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        click({ navigateBack() }, binding.content.titleView)
        binding.content.subtitleView.setText(R.string.premium)
        binding.content.subtitleView.visibility = View.VISIBLE
        // The subtitle doubles as a privacy-policy link and needs the current activity.
        click({ viewModel.processIntent(ShowPrivacyPolicyClicked(requireActivity())) }, binding.content.subtitleView)
        binding.list.adapter = adapter

        // Collection is bound to viewLifecycleOwner rather than the fragment, because the handlers
        // touch binding views that exist only while the view does.
        viewModel.stateFlow.onEach(::handleViewState).collectWithLifecycle(viewLifecycleOwner)
        viewModel.effectFlow.onEach(::handleEffect).collectWithLifecycle(viewLifecycleOwner)
        analyticsManager.trackScreen("Buy Subscription Screen")
        viewModel.loadData()

    }

    private fun handleViewState(state: SubscribeViewState) {
        if (state.isLoading) showProgress() else hideProgress()
        with(adapter) {
            subscriptions = state.items
            subscriptionConfigs = state.subscriptionConfigs
            // Clear any previous selection before redrawing the list
            state.items.forEach { it.selected = false }
            // Runs after both lists and the selection reset are applied, so the whole list redraws
            // from the new state in one pass.
            notifyDataSetChanged()
        }
    }

    /**
     * Both snackbar branches raise the text view's line limit to five, so longer messages aren't
     * cut off.
     */
    private fun handleEffect(effect: SubscribeEffect) = when (effect) {
        NavigateBack -> navigateBack()
        HideLoading -> resetProgress()
        is ShowSnackBar -> MessageBar.make(requireView(), effect.message.asString(context)).also { (it.view.findViewById(com.google.android.material.R.id.snackbar_text) as TextView).maxLines = 5 }.show()
        ShowError -> MessageBar.make(requireView(), getString(R.string.error)).also { (it.view.findViewById(com.google.android.material.R.id.snackbar_text) as TextView).maxLines = 5 }.show()
    }

    private fun onSubscriptionSelected(subscription: Subscription) {
        viewModel.processIntent(BuySubscriptionClicked(requireActivity(), subscription))
    }
}
