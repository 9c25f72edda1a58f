/*
 * Hosts a list of online help links and turns view-model effects into navigation and UI changes.
 * The view is inflated in createContentView and wired up in onViewCreated. Title clicks and list
 * item taps are sent to the view model as events, and its effect stream is dispatched through
 * handleEffect. Once the fragment is resumed, a refresh request is sent, and its result comes back
 * as OnlineHelpLoaded, which fills the adapter.
 */
package com.priveno.android.ui.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ListFooterBinding
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import navigation.navigateBack
import navigation.openLink
import navigation.showDialer
import adapters.DocsAdapter
import app.ui.events.ItemClicked
import app.ui.events.OpenDialer
import app.ui.events.OpenUrl
import app.ui.events.SupportEvent
import events.NoInternetError
import events.OnlineHelpLoaded
import events.RefreshOnlineHelp
import events.ShowSupport
import events.SupportEventBase
import viewutils.onClick

@AndroidEntryPoint
class SupportFragment : Hilt_SupportFragment() {

    private val viewModel: SupportViewModel by viewModels()

    /**
     * Assigned in createContentView; because it is lateinit, reading it before then throws.
     */
    lateinit var binding: ListFooterBinding

    /**
     * Created on first use in onViewCreated; each tapped item is wrapped in ItemClicked and sent
     * to the view model.
     */
    private val adapter: DocsAdapter by lazy {
        DocsAdapter { viewModel.handleEvent(ItemClicked(it)) }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListFooterBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.content.actionView.setText(R.string.support)

        binding.content.titleView.onClick {
            viewModel.handleEvent(SupportEvent)
        }

        binding.list.adapter = adapter

        // Effects are collected against viewLifecycleOwner rather than against the fragment
        // itself.
        viewModel.events.onEach(this::handleEffect).collectWithLifecycle(viewLifecycleOwner)

        lifecycleScope.launch {
            // withResumed suspends until the lifecycle is at least RESUMED and then runs the block
            // once, so the refresh is not sent while the fragment is only started.
            withResumed {
                viewModel.handleEvent(RefreshOnlineHelp)
            }
        }
    }

    private fun handleEffect(effect: SupportEventBase) {
        when(effect) {
            is ShowSupport -> navigateBack()
            is OnlineHelpLoaded -> {
                // The new links replace the old ones before refresh() is called on the adapter.
                adapter.links = effect.onlineHelp
                adapter.refresh()
            }
            NoInternetError -> resetProgress()

            is OpenDialer -> {
                // Records a screen view before opening the dialer with the effect's phone number.
                analyticsManager.trackScreen("Online Help Screen")
                showDialer(effect.phoneNumber)
            }
            is OpenUrl -> openLink(effect.url)
        }
    }
}
