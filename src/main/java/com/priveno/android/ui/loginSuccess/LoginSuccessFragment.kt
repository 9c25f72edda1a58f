/*
 * Shows the screen that ends signup, with a go-home title, a description and an add-device button,
 * and forwards taps to LoginSuccessViewModel as events. The view model answers with effects on
 * eventsView. The fragment collects them while its view lifecycle is active and turns them into
 * navigation, either opening the main screen or moving to the add-device destination.
 */
package com.priveno.android.ui.loginSuccess

import navigation.openMain
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ui.binding.FrameTextPairBinding
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import androidx.navigation.ActionOnlyNavDirections
import kotlinx.coroutines.flow.onEach
import loginsuccess.AddDeviceEffect
import loginsuccess.AddDeviceEvent
import loginsuccess.FinishSignupEffect
import loginsuccess.FinishSignupEvent
import navigation.navigateSafe
import util.StreamUtils

class LoginSuccessFragment : Hilt_LoginSuccessFragment() {
    /**
     * Assigned in createContentView, which has to run before onViewCreated reads it.
     */
    lateinit var binding: FrameTextPairBinding
    private val viewModel by viewModels<LoginSuccessViewModel>()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FrameTextPairBinding.inflate(inflater, container).also {
        binding = it
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StreamUtils.setOnClick({ viewModel.handleEvent(FinishSignupEvent) }, binding.title)
        StreamUtils.setOnClick({ viewModel.handleEvent(AddDeviceEvent) }, binding.button)
        binding.title.setText(R.string.signup_7_go_home)
        binding.subtitle.setText(R.string.signup_7_description)
        binding.button.setText(R.string.add_device)
        // Collection is tied to viewLifecycleOwner, so effects that arrive while no view exists
        // are not handled here.
        setupObservers()
        analyticsManager.trackScreen("Signup Optional AddBeacon Screen")
    }

    private fun setupObservers() {
        viewModel.eventsView.onEach { effect ->
            when (effect) {
                is FinishSignupEffect -> activity?.let { openMain(it) }
                AddDeviceEffect -> navigateSafe(ActionOnlyNavDirections(R.id.action_loginSuccess_to_addDevice))
            }
        }.collectWithLifecycle(viewLifecycleOwner)
    }
}
