/*
 * Shows a toolbar-topped list of legal document links and sends every user action to the view
 * model as an event, then applies the effects that come back. Row clicks and the toolbar action
 * become events; the view model answers through its links flow with effects that go back, swap the
 * adapter's links, open a link or show a message dialog. The effect collector is set up before
 * Load is sent, because the shared flow keeps no replay and an effect emitted with no subscriber
 * is dropped.
 */
package com.priveno.android.ui.legalDocs

import adapters.DocsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import app.ui.binding.ListWithToolbarBinding
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import legaldocs.LegalDocsEffect
import legaldocs.LegalDocsEvent
import navigation.navigateBack
import navigation.openLink
import com.priveno.android.extensions.showMessageDialog
import viewutils.onClick

@AndroidEntryPoint
class LegalDocsFragment : Hilt_LegalDocsFragment() {
    private val viewModel: LegalDocsViewModel by viewModels()
    /**
     * Built on first use in onViewCreated and kept for the fragment's life, so a recreated view
     * reattaches the same adapter; each clicked item is wrapped into LinkClicked.
     */
    private val adapter by lazy { DocsAdapter { viewModel.handleEvent(LegalDocsEvent.LinkClicked(it)) } }

    /**
     * Assigned in createContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ListWithToolbarBinding

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListWithToolbarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            toolbarBinding.apply {
                titleView.setText(R.string.app_about_and_contact)
                // The action view only sends BackClicked; leaving the screen happens when the
                // NavigateBack effect arrives.
                onClick({
                    viewModel.handleEvent(LegalDocsEvent.BackClicked)
                }, actionView)
            }
            recyclerView.adapter = adapter
        }

        viewModel.links.onEach(::handleEffect).collectWithLifecycle(viewLifecycleOwner)

        // Runs once the fragment is at least resumed, so links load on each view creation, not on
        // every resume.
        lifecycleScope.launch {
            lifecycle.withResumed {
                viewModel.handleEvent(LegalDocsEvent.Load)
            }
        }
    }

    private fun handleEffect(effect: LegalDocsEffect) {
        when (effect) {
            is LegalDocsEffect.NavigateBack -> {
                navigateBack()
            }

            is LegalDocsEffect.UpdateLinks -> {
                // The whole list is replaced, and refresh is called after the assignment.
                adapter.links = effect.links
                adapter.refresh()
            }

            is LegalDocsEffect.OpenLink -> openLink(effect.link)
            is LegalDocsEffect.ShowSubtitle -> showMessageDialog(effect.subtitle)
        }
    }
}
