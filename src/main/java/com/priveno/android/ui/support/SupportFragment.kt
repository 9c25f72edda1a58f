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
import navigation.openWebSite
import navigation.showDialer
import supportlist.SupportAdapter
import viewutils.onClick

@AndroidEntryPoint
class SupportFragment : BaseDrawerFragment() {

    private val viewModel: SupportViewModel by viewModels()

    lateinit var binding: ListFooterBinding

    /**
     * Created once per fragment instance and reattached to the list each time the view is created.
     */
    private val adapter: SupportAdapter by lazy {
        SupportAdapter()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListFooterBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.content.actionView.setText(R.string.support)

        binding.content.titleView.onClick {
            viewModel.handleEvent(PhoneSupport)
        }

        binding.list.adapter = adapter

        // Bound to the view lifecycle so effects stop arriving once the view is destroyed.
        viewModel.events.onEach(this::handleEffect).collectWithLifecycle(viewLifecycleOwner)

        // Waits until the fragment is resumed, then sends Resume once per view creation, not on
        // every resume.
        lifecycleScope.launch {
            withResumed {
                viewModel.handleEvent(Resume)
            }
        }
    }

    private fun handleEffect(effect: SupportEffect) {
        when(effect) {
            is NavigateBack -> navigateBack()
            is ShowItems -> {
                // The new items are assigned before refresh so the redraw uses them.
                adapter.items = effect.items
                adapter.refresh()
            }
            ResetProgress -> resetProgress()

            is OpenDialer -> {
                analytics.trackScreen("Online Help Screen")
                showDialer(effect.phoneNumber)
            }
            is OpenUrl -> openWebSite(effect.url)
        }
    }
}
