/*
 * Handles the screen shown after signup. It inflates a title-and-button layout and turns taps on
 * the title and the button into InfoClicked and ContinueClicked actions for the view model. It
 * listens for the view model's events and reacts by opening the main screen on the Contacts tab or
 * by showing an info dialog. The binding must be set up before onViewCreated uses it.
 */
package com.priveno.android.ui.registerSuccess

import com.priveno.android.R
import navigation.openMain
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.model.home.HomeTab
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FrameTextPairBinding
import dialogs.InfoDialogFragment
import events.ContinueClicked
import events.InfoClicked
import events.NavigateToContacts
import events.ShowSuccessDialog
import kotlinx.coroutines.flow.onEach
import androidx.navigation.ActionOnlyNavDirections
import util.StreamUtils

@AndroidEntryPoint
class RegisterSuccessFragment : Hilt_RegisterSuccessFragment() {

    /**
     * This is assigned in createContentView, so it is only usable once that has run; reading it
     * earlier throws, because it is lateinit.
     */
    lateinit var binding: FrameTextPairBinding

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FrameTextPairBinding.inflate(inflater, parent)
        return binding.root
    }

    private val viewModel by viewModels<RegisterSuccessViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StreamUtils.setRxClickListener({
            viewModel.handleEvent(InfoClicked)
        }, binding.title)
        StreamUtils.setRxClickListener({
            viewModel.handleEvent(ContinueClicked)
        }, binding.button)
        // The events are collected against viewLifecycleOwner rather than the fragment, so
        // collection is tied to the view's lifecycle.
        viewModel.events
            .onEach {
                when (it) {
                    is NavigateToContacts ->
                        activity?.let { activity -> openMain(activity, HomeTab.Contacts) }
                    // R.id.action_registerSuccess_to_successDialog is a navigation action id
                    is ShowSuccessDialog ->
                        InfoDialogFragment.showFromResId(this, ActionOnlyNavDirections(R.id.action_registerSuccess_to_successDialog), requestCode = 14)
                }
            }
            .collectWithLifecycle(viewLifecycleOwner)
        // The screen view is reported every time the view is created.
        analyticsManager.trackScreen("Signup Optional AddContact Screen")
    }
}
