/*
 * Collects a first name, a last name and an optional e-mail, keeping the submit button enabled
 * only while both names are non-blank and the e-mail is either blank or well formed. Toolbar and
 * submit clicks go through ActionClickListener to the personal-info view model. That view model
 * answers with effects on eventFlow, which this fragment collects for as long as its view lives.
 * On SaveFields the typed values are copied into the activity-scoped AuthorizationViewModel,
 * before OpenPassCode navigates on.
 */
package com.priveno.android.ui.authorization.personalInfo

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import ui.auth.AuthTextWatcher
import auth.CloseScreen
import auth.OpenPassCode
import ui.auth.PassCodeFragmentArgs
import auth.SaveFields
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.ui.authorization.AuthorizationViewModel
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeMode
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.AuthorizationPersonalInfoBinding
import navigation.navigateBack
import navigation.hideKeyboard
import navigation.navigate
import kotlinx.coroutines.flow.onEach
import viewutils.onClick

@AndroidEntryPoint
class AuthorizationPersonalInfoFragment : Hilt_AuthorizationPersonalInfoFragment() {

    /**
     * Public so ActionClickListener can forward click events to it.
     */
    val personalInfoViewModel by viewModels<AuthorizationPersonalInfoViewModel>()

    /**
     * Scoped to the activity, so the values stored on SaveFields outlive this fragment for later
     * sign-up steps.
     */
    private val authorizationViewModel by activityViewModels<AuthorizationViewModel>()

    /**
     * Assigned in createContentView, before onViewCreated reads it, and public so
     * ActionClickListener can read the e-mail input.
     */
    lateinit var binding: AuthorizationPersonalInfoBinding

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        AuthorizationPersonalInfoBinding.inflate(inflater, container, false).also {
            binding = it
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs once up front so the button matches the initial or restored text, which means it
        // starts disabled when the inputs are empty.
        updateSubmitState()

        binding.stepLabel.setText(authorizationViewModel.getStepLabel(this))
        // The toolbar title acts as the back control.
        onClick(ActionClickListener(this, 0), binding.toolbar.titleView)
        onClick(ActionClickListener(this, 1), binding.submitButton)

        binding.firstNameInput.addTextChangedListener(AuthTextWatcher(this, 0))
        binding.lastNameInput.addTextChangedListener(AuthTextWatcher(this, 1))
        binding.emailInput.addTextChangedListener(AuthTextWatcher(this, 2))

        personalInfoViewModel.eventFlow
            .onEach { event ->
                hideKeyboard()
                // The keyboard is hidden for every effect before branching.
                when (event) {
                    OpenPassCode -> navigate(
                        PassCodeFragmentArgs()
                    )

                    // Arrives before OpenPassCode, so the fields are stored before navigating
                    // away.
                    SaveFields -> {
                        authorizationViewModel.personName = binding.firstNameInput.text.toString()
                        authorizationViewModel.lastName = binding.lastNameInput.text.toString()
                        authorizationViewModel.email = binding.emailInput.text.toString()
                    }

                    CloseScreen -> navigateBack()
                }
            }
            .collectWithLifecycle(viewLifecycleOwner)

        analyticsManager.trackScreen("Signup Profile Screen")
    }

    fun updateSubmitState() {
        val firstName = binding.firstNameInput.text?.toString()
        val lastName = binding.lastNameInput.text?.toString()
        val email = binding.emailInput.text?.toString()

        // For example, "Ann", "Lee" and an empty e-mail enable the button, while "Ann", "Lee" and
        // "ann@" disable it because the address pattern fails, and a blank first name disables it
        // whatever the e-mail is.
        binding.submitButton.isEnabled = firstName.isNullOrBlank().not() &&
            lastName.isNullOrBlank().not() &&
            (
                email.isNullOrBlank() ||
                    (
                        email.isNullOrBlank().not() &&
                            Patterns.EMAIL_ADDRESS.matcher(email).matches()
                        )
                )
    }
}
