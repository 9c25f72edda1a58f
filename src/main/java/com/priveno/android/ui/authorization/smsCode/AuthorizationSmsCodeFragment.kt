package com.priveno.android.ui.authorization.smsCode

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import com.bumptech.glide.d_2
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.ui.authorization.AuthorizationViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.AuthorizationSmsCodeBinding
import navigation.hideKeyboard
import navigation.navigateTo
import navigation.navigateUp
import navigation.showKeyboard
import kotlinx.coroutines.flow.onEach
import smscode.CountdownHandler
import smsauth.CreatePassCodeDirections
import smsauth.Effect
import smsauth.Event
import smsauth.State
import snackbar.SnackbarMaker
import viewutils.onClick

@AndroidEntryPoint
class AuthorizationSmsCodeFragment : Hilt_AuthorizationSmsCodeFragment() {

    lateinit var binding: AuthorizationSmsCodeBinding
    private val smsCodeViewModel: AuthorizationSmsCodeViewModel by viewModels()
    /**
     * Scoped to the activity, so the flow and step label come from the model shared across
     * authorization screens.
     */
    private val authorizationViewModel: AuthorizationViewModel by activityViewModels()
    /**
     * Built on the main looper, so countdown messages are handled on the UI thread.
     */
    private val resendTimerHandler = CountdownHandler(this, Looper.getMainLooper())

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.authorization_sms_code, container, false).apply {
            binding = AuthorizationSmsCodeBinding.bind(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so returning to this screen reports it as loaded again, together
        // with the shared flow.
        smsCodeViewModel.sendEvent(Event.ScreenLoaded(requireActivity(), authorizationViewModel.flow))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.description.text = authorizationViewModel.getStepLabel(this)
        binding.submitButton.onClick { smsCodeViewModel.sendEvent(Event.SubmitClicked) }
        // The title and the change-phone view both send the same edit event.
        binding.toolbar.titleView.onClick { smsCodeViewModel.sendEvent(Event.EditClicked) }
        binding.changePhoneView.setOnClickListener { smsCodeViewModel.sendEvent(Event.EditClicked) }
        binding.resendView.setOnClickListener { smsCodeViewModel.sendEvent(Event.ResendClicked) }
        binding.pinCodeField.doAfterTextChanged {
            updateSubmitButton()
        }
        showKeyboard(binding.pinCodeField)

        smsCodeViewModel.effects.onEach {
            when (it) {
                Effect.OpenAction -> {
                    hideProgress()
                    updateSubmitButton()
                }
                Effect.FilterClearEvent -> {
                    // Do nothing
                }
                Effect.ResendCode -> {
                    hideProgress()
                    // The timeout is read first, then any pending tick is removed so only one
                    // countdown runs after each resend.
                    val timeoutMillis = resendTimerHandler.timeoutMillis
                    resendTimerHandler.removeMessages(0)
                    // The deadline is absolute, so with a 60000 ms timeout it lands one minute
                    // after this resend.
                    resendTimerHandler.deadline = System.currentTimeMillis() + timeoutMillis
                    // The first tick is posted right away, so the countdown starts without waiting
                    // a tick interval.
                    resendTimerHandler.sendEmptyMessage(0)
                    d_2.i0(R.string.authorization_sms_code_code_sent, this)
                }
                is Effect.Error -> {
                    hideProgress()
                    d_2.h0(this, it.message.asString(context), null, null, null, 62)
                }
                Effect.ShowProgress -> {
                    showProgress()
                }
            }
        }.collectWithLifecycle(viewLifecycleOwner)

        smsCodeViewModel.state.onEach {
            // Every state change dismisses the keyboard first
            hideKeyboard()
            when (it) {
                State.BackAction -> {
                    navigateUp()
                }
                State.PassCodeAction -> {
                    navigateTo(ActionOnlyNavDirections(R.id.contestListFragment))
                }
                State.CreatePassCodeAction -> {
                    navigateTo(CreatePassCodeDirections())
                }
                State.NavigateBackAction -> {
                    resetProgress()
                }
                State.ShowKeyboardAction -> {
                    showKeyboard(binding.pinCodeField)
                }
                is State.ShowSnackBar -> {
                    val message = it.message.asString(requireContext())
                    // The snackbar is shown only while a view exists.
                    view?.let { view ->
                        SnackbarMaker.make(view, message).show()
                    }
                }
            }
        }.collectWithLifecycle(viewLifecycleOwner)
    }

    // The submit button is enabled once the field holds six digits
    private fun updateSubmitButton() {
        // Non-digits are stripped before counting, so "12 34-56" counts as six and enables submit,
        // while "1234567" counts seven and disables it.
        binding.submitButton.isEnabled = "\\D".toRegex().replace(binding.pinCodeField.text?.toString().orEmpty(), "").length == 6
    }
}
