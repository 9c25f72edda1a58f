/*
 * Drives the SMS-code step of authorization: user actions become events on a screen-scoped view
 * model, and the activity-scoped authorization view model supplies the step label and the flow.
 * Two streams from the screen view model are rendered, both collected only while the view
 * lifecycle is active. Effects handle progress, errors and restarting the resend countdown. State
 * changes dismiss the keyboard and then navigate, reset progress, refocus input or show a
 * snackbar.
 */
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
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.extensions.showMessageDialog
import com.priveno.android.extensions.showToast
import com.priveno.android.ui.authorization.AuthorizationViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.AuthorizationSmsCodeBinding
import navigation.hideKeyboard
import navigation.navigateTo
import navigation.navigateUp
import navigation.showKeyboard
import kotlinx.coroutines.flow.onEach
import contract.RequestInProgress
import contract.LoginCompleted
import contract.NoInternetEffect
import contract.NoInternetState
import contract.ScreenReady
import contract.PhoneCallRequested
import contract.RegistrationCompleted
import contract.ChangePhoneClicked
import contract.ChangePhoneRequested
import contract.SmsCodeSent
import contract.CallRequested
import smscode.ContinueButtonClicked
import smscode.CountdownHandler
import smscode.Error
import smscode.ScreenLoaded
import smscode.ShowSnackBar
import snackbar.SnackbarMaker
import viewutils.onClick

@AndroidEntryPoint
class AuthorizationSmsCodeFragment : Hilt_AuthorizationSmsCodeFragment() {

    lateinit var binding: AuthorizationSmsCodeBinding
    private val smsCodeViewModel: AuthorizationSmsCodeViewModel by viewModels()
    private val authorizationViewModel: AuthorizationViewModel by activityViewModels()
    /**
     * Bound to the main looper, so the countdown messages it posts and handles run on the UI
     * thread.
     */
    private val resendTimerHandler = CountdownHandler(this, Looper.getMainLooper())

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.authorization_sms_code, container, false).apply {
            binding = AuthorizationSmsCodeBinding.bind(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume rather than once in onViewCreated, so the view model receives
        // ScreenLoaded again each time the screen comes back to the foreground.
        smsCodeViewModel.handleEvent(ScreenLoaded(requireActivity(), authorizationViewModel.flow))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.description.text = authorizationViewModel.getStepLabel(this)
        // Every non-digit is stripped before sending, so input like "12-34 56" is submitted as
        // "123456", the same normalization updateSubmitButton uses.
        binding.submitButton.onClick { smsCodeViewModel.handleEvent(ContinueButtonClicked("\\D".toRegex().replace(binding.pinCodeField.text?.toString().orEmpty(), ""))) }
        // The toolbar title and the change-phone view send the same event, so both lead through
        // the view model to ChangePhoneRequested.
        binding.toolbar.titleView.onClick { smsCodeViewModel.handleEvent(ChangePhoneClicked) }
        binding.changePhoneView.setOnClickListener { smsCodeViewModel.handleEvent(ChangePhoneClicked) }
        // The resend view asks for a phone call; the view model answers with CallRequested, which
        // restarts the countdown below.
        binding.resendView.setOnClickListener { smsCodeViewModel.handleEvent(PhoneCallRequested) }
        binding.pinCodeField.doAfterTextChanged {
            updateSubmitButton()
        }
        showKeyboard(binding.pinCodeField)

        smsCodeViewModel.effects.onEach {
            when (it) {
                ScreenReady -> {
                    hideProgress()
                    updateSubmitButton()
                }
                NoInternetEffect -> {
                    // Do nothing
                }
                CallRequested -> {
                    hideProgress()
                    val timeoutMillis = resendTimerHandler.timeoutMillis
                    // Pending message 0 is removed before a new one is sent, so repeated
                    // CallRequested effects keep a single countdown chain; with a 60000 ms timeout
                    // at time T, the deadline becomes T + 60000.
                    resendTimerHandler.removeMessages(0)
                    resendTimerHandler.deadline = System.currentTimeMillis() + timeoutMillis
                    // An immediate first message starts the countdown without waiting for a delay.
                    resendTimerHandler.sendEmptyMessage(0)
                    showToast(R.string.authorization_sms_code_code_sent, this)
                }
                is Error -> {
                    hideProgress()
                    showMessageDialog(it.message.asString(context))
                }
                RequestInProgress -> {
                    showProgress()
                }
            }
        }.collectWithLifecycle(viewLifecycleOwner)

        smsCodeViewModel.state.onEach {
            // Every state change dismisses the keyboard first
            hideKeyboard()
            when (it) {
                ChangePhoneRequested -> {
                    navigateUp()
                }
                LoginCompleted -> {
                    navigateTo(ActionOnlyNavDirections(R.id.contestListFragment))
                }
                RegistrationCompleted -> {
                    navigateTo(ActionOnlyNavDirections(R.id.action_authorizationSmsCode_to_authorizationPersonalInfo))
                }
                NoInternetState -> {
                    // Unlike NoInternetEffect, which is ignored, the NoInternetState clears the
                    // progress indicator so the screen does not stay blocked.
                    resetProgress()
                }
                SmsCodeSent -> {
                    showKeyboard(binding.pinCodeField)
                }
                is ShowSnackBar -> {
                    val message = it.message.asString(requireContext())
                    // The snackbar is shown only when the fragment still has a view to anchor it
                    // to.
                    view?.let { view ->
                        SnackbarMaker.make(view, message).show()
                    }
                }
            }
        }.collectWithLifecycle(viewLifecycleOwner)
    }

    // The submit button is enabled once the field holds six digits
    private fun updateSubmitButton() {
        // Requires exactly six digits after stripping: "12 345" gives length 5 and "1234567" gives
        // 7, both leaving the button disabled.
        binding.submitButton.isEnabled = "\\D".toRegex().replace(binding.pinCodeField.text?.toString().orEmpty(), "").length == 6
    }
}
