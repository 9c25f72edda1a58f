/*
 * Runs one step of a passcode flow (create, re-enter or check the old passcode) for whichever
 * authorization flow is active, and connects the passcode view model to the screen. onViewCreated
 * picks a screen configuration from the flow and the step mode, hands it to the fragment-scoped
 * view model as screenHandler, wires the pin field, toggle and clicks, then collects view states
 * and one-shot effects. Each pin edit becomes a ValidatePassword event carrying the password held
 * in the activity-scoped AuthorizationViewModel. The answers come back through handleViewState,
 * which updates widgets, and handleEffect, which navigates, shows dialogs or stores and clears
 * passwords.
 */
package com.priveno.android.ui.authorization.passCode

import navigation.restartApp
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.navArgs
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.extensions.showMessageDialog
import com.priveno.android.model.authorization.AuthorizationFlow
import com.priveno.android.ui.authorization.AuthorizationViewModel
import app.ui.binding.PassCodeBinding
import dialogs.DialogDismissAction
import handlers.CheckedChangeHandler
import navigation.hideKeyboard
import navigation.showKeyboard
import navigation.navigate
import navigation.navigateBack
import kotlinx.coroutines.flow.onEach
import passcode.AuthPassCodeEffect
import passcode.AuthPassCodeViewState
import passcode.AuthorizationPassCodeFragmentArgs
import app.passcode.navigation.BaseScreenConfig
import passcode.ClearPendingScreen
import passcode.ClearSavedPassword
import app.passcode.navigation.Error
import passcode.ExitFlow
import passcode.Finished
import app.passcode.navigation.Initialization
import passcode.NavigateToCreate
import passcode.NavigateToError
import passcode.SendByEmail
import passcode.SendBySms
import passcode.NavigateToNext
import passcode.NavigateToReenter
import passcode.NavigateToSuccess
import passcode.NoForgotPassword
import app.passcode.navigation.PassCodeClickListener
import app.passcode.navigation.PassCodeDialogConfig
import app.passcode.navigation.PassCodeDialogScreen
import app.passcode.navigation.PassCodeFinishScreen
import app.passcode.navigation.PassCodeHeaderScreen
import app.passcode.navigation.PassCodeModeScreen
import app.passcode.navigation.PassCodeSetupScreen
import app.passcode.navigation.PassCodeToAuthorizationDirections
import app.passcode.navigation.PassCodeToggleScreen
import passcode.PasswordChanged
import passcode.PasswordProtectionOption
import passcode.Progress
import passcode.ProgressDone
import passcode.ResetProgress
import passcode.SaveCurrentPassword
import app.passcode.navigation.ShowAlert
import passcode.ShowModeMenu
import app.passcode.navigation.ShowSnackBar
import app.passcode.navigation.StorePasswordAndProtection
import passcode.UpdateBeaconPassword
import app.passcode.navigation.ValidatePassword
import passcode.ValidationFailed
import passcode.ValidationPassed
import storage.getSavedPassword
import app.styler.view.applyStyleWithPrefixes
import snackbar.SnackbarMaker
import viewutils.onClick
import watchers.TextChangeWatcher

/**
 * binding is lateinit and is assigned only in createContentView, so any handler that reads it
 * before then throws UninitializedPropertyAccessException.
 */
class AuthorizationPassCodeFragment : Hilt_AuthorizationPassCodeFragment() {
    val passCodeViewModel by viewModels<AuthorizationPassCodeViewModel>()
    /**
     * Activity-scoped, so flow, savedPassword and preferences outlive each passcode fragment; a
     * password saved on the Create step is still there for the Reenter step.
     */
    val authorizationViewModel by activityViewModels<AuthorizationViewModel>()

    /**
     * Read only in onResume for analytics; onViewCreated reads the same screenMode from the view
     * model's SavedStateHandle instead.
     */
    val navArgs: AuthorizationPassCodeFragmentArgs by navArgs()

    lateinit var binding: PassCodeBinding

    override fun onResume() {
        super.onResume()

        // populateScreen runs only once onViewCreated has assigned screenHandler, so returning to
        // this screen re-pushes its configuration.
        passCodeViewModel.screenHandler?.let { passCodeViewModel.populateScreen() }

        val mode = navArgs.screenMode
        // The early returns leave onResume before trackScreen, so some combinations record
        // nothing. Example: flow ChangePassword with mode Reenter, or any Logout or DeleteAccount
        // flow, sends no screen event.
        val screenName = when (authorizationViewModel.flow) {
            AuthorizationFlow.Login -> "Login SetPasscode Screen"
            AuthorizationFlow.Register -> "SignUp SetPasscode Screen"
            AuthorizationFlow.ChangePassword -> when (mode) {
                AuthorizationPassCodeMode.Create -> "New Passcode Screen"
                AuthorizationPassCodeMode.CheckOldPassword -> "AskPasscode Screen"
                else -> return
            }

            else -> return
        }

        analyticsManager.trackScreen(screenName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val screen = passCodeViewModel
        val context = requireContext()
        val authorizationViewModel = authorizationViewModel
        val flow = authorizationViewModel.flow
        val mode = AuthorizationPassCodeFragmentArgs.fromSavedStateHandle(screen.savedStateHandle).screenMode

        // Screen configuration for the current flow and passcode step
        val screenConfig = when {
            // Branches are tested top to bottom and the first match wins. DisableAlarm matches any
            // mode, and unlisted pairs such as Logout with Create fall to the same
            // PassCodeToggleScreen(1) that Register with Reenter gets.
            mode == AuthorizationPassCodeMode.Create && flow == AuthorizationFlow.Login -> PassCodeDialogConfig(0)

            mode == AuthorizationPassCodeMode.Reenter && flow == AuthorizationFlow.Login -> PassCodeToggleScreen(0)

            mode == AuthorizationPassCodeMode.Create && flow == AuthorizationFlow.Register -> PassCodeDialogConfig(1)

            mode == AuthorizationPassCodeMode.Reenter && flow == AuthorizationFlow.Register -> PassCodeToggleScreen(1)

            mode == AuthorizationPassCodeMode.CheckOldPassword && flow == AuthorizationFlow.ChangePassword -> PassCodeHeaderScreen()

            mode == AuthorizationPassCodeMode.Create && flow == AuthorizationFlow.ChangePassword -> PassCodeDialogScreen()

            mode == AuthorizationPassCodeMode.Reenter && flow == AuthorizationFlow.ChangePassword -> PassCodeSetupScreen()

            mode == AuthorizationPassCodeMode.CheckOldPassword && flow == AuthorizationFlow.Logout -> PassCodeFinishScreen()

            mode == AuthorizationPassCodeMode.CheckOldPassword && flow == AuthorizationFlow.DeleteAccount -> PassCodeModeScreen(0)

            flow == AuthorizationFlow.DisableAlarm -> PassCodeModeScreen(1)

            else -> PassCodeToggleScreen(1)
        }

        // The type tests run in order, so a config caught by the first branch never reaches the
        // BaseScreenConfig branch; configs matching neither get a null message.
        val message = when (screenConfig) {
            is PassCodeHeaderScreen, is PassCodeFinishScreen -> context.getString(R.string.please_note_that)
            is BaseScreenConfig -> context.getString(R.string.you_cant_recover_your_password)
            else -> null
        }

        // The message is set on the config before it becomes screenHandler, so later
        // populateScreen calls see it.
        screen.screenHandler = screenConfig.apply {
            this.message = message
        }

        // Loads the stored password into the shared view model only for configs that need it;
        // pinChangeListener then passes that value to ValidatePassword, and otherwise passes
        // whatever is already held, possibly null.
        if (screenConfig.needsSavedPassword()) {
            authorizationViewModel.savedPassword = getSavedPassword(authorizationViewModel.preferences)
        }

        with(binding) {
            stepsLabel.text = authorizationViewModel.getStepLabel(this@AuthorizationPassCodeFragment)

            // The integer passed with this fragment tells the shared listener type which view was
            // clicked: 0 for the toolbar title, 1 for forgot password, 2 for continue.
            onClick(PassCodeClickListener(this@AuthorizationPassCodeFragment, 0), toolbar.titleView)
            onClick(PassCodeClickListener(this@AuthorizationPassCodeFragment, 1), forgotPasswordView)
            passwordProtectionToggle.isEnabled = true
            passwordProtectionToggle.setOnCheckedChangeListener(CheckedChangeHandler(this@AuthorizationPassCodeFragment, 1))
            // Every text change, including partial input, is forwarded to pinChangeListener and
            // triggers a full validation round trip.
            pinField.addTextChangedListener(TextChangeWatcher(this@AuthorizationPassCodeFragment::pinChangeListener, 0))
            onClick(PassCodeClickListener(this@AuthorizationPassCodeFragment, 2), continueButton)
        }

        // The keyboard request is queued on the pin field and runs 200 ms later, after
        // onViewCreated has returned, rather than during view creation.
        binding.pinField.postDelayed({ showKeyboard(binding.pinField) }, 200)

        // Both flows are collected with viewLifecycleOwner, so collection stops when the view is
        // destroyed; each view state is also printed to standard output.
        passCodeViewModel.screenState.onEach(::handleViewState).onEach { println(it) }.collectWithLifecycle(viewLifecycleOwner)
        passCodeViewModel.readableEventFlow.onEach(::handleEffect).collectWithLifecycle(viewLifecycleOwner)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PassCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun pinChangeListener(password: String) {
        // Sends the whole current text with the shared savedPassword; comparing them is left to
        // the view model.
        passCodeViewModel.handleEvent(ValidatePassword(password, authorizationViewModel.savedPassword))
    }

    private fun handleViewState(state: AuthPassCodeViewState) {
        // Every state except Progress hides the progress indicator first, so ProgressDone both
        // hides it and then resets it.
        if (state != Progress) {
            hideProgress()
        }
        when (state) {
            is ValidationFailed -> {
                val message = state.message
                // A null or blank message skips the dialog, but the continue button is disabled in
                // both cases.
                if (!message.isNullOrBlank()) {
                    showMessageDialog(message, getString(R.string.error_title))
                }
                binding.continueButton.isEnabled = false
            }

            is ValidationPassed -> {
                binding.continueButton.isEnabled = true
            }

            is Initialization -> {
                // Destructuring is positional, so these names follow the component order of
                // Initialization; reordering its properties would reassign values here without a
                // compile error when the types match.
                val (
                    styleName,
                    title,
                    description,
                    buttonText,
                    actionButton,
                    enabled,
                    headerText,
                    showStepsLabel,
                ) = state

                binding.root.applyStyleWithPrefixes(styler, styleName, emptyMap())

                // A null headerText uses isGone, so the toolbar action view takes no space rather
                // than just being invisible.
                if (headerText != null) {
                    binding.toolbar.actionView.isVisible = true
                    binding.toolbar.actionView.setText(headerText)
                } else {
                    binding.toolbar.actionView.isGone = true
                }

                binding.stepsLabel.isVisible = showStepsLabel

                binding.titleView.setText(title)
                binding.descriptionView.setText(description)
                binding.continueButton.setText(buttonText)
                binding.continueButton.isEnabled = enabled

                // Toggle and label appear only for PasswordProtectionOption; the checked state
                // comes from preferences and defaults to true when the key has never been written.
                binding.passwordProtectionToggle.isVisible = actionButton == PasswordProtectionOption
                binding.passwordProtectionToggle.isChecked = authorizationViewModel.preferences.getBoolean("passwordProtectionEnabled", true)
                binding.passwordProtectionLabel.isVisible = actionButton == PasswordProtectionOption

                // The forgot-password link stays visible for every action value except
                // NoForgotPassword.
                binding.forgotPasswordView.isVisible = actionButton != NoForgotPassword
            }

            is Error -> {
                showMessageDialog(state.message)
            }

            Progress -> {
                showProgress()
            }

            ProgressDone -> {
                resetProgress()
            }
        }
    }

    /**
     * Effects are one-shot: each arrives once from readableEventFlow and is acted on here, unlike
     * view states, which describe what the screen shows.
     */
    private fun handleEffect(event: AuthPassCodeEffect) {
        when (event) {
            Finished -> {
                hideKeyboard()
                // The keyboard is hidden before restartApp, so it is dismissed while this fragment
                // is still attached.
                restartApp()
            }

            PasswordChanged -> {
                hideKeyboard()
                showMessageDialog(
                    "Password Changed Successful!",
                    getString(R.string.password_change_success_title),
                    onDismiss = DialogDismissAction(this, 10),
                )
            }

            ExitFlow -> {
                hideKeyboard()
                // Clears the in-memory password before going back, so the previous step does not
                // validate against a value entered in this step.
                authorizationViewModel.savedPassword = null
                navigateBack()
            }

            NavigateToCreate -> {
                // Navigates to this same fragment type with a new mode; the new instance reads the
                // mode from its own arguments and builds its own configuration.
                navigate(PassCodeToAuthorizationDirections(AuthorizationPassCodeMode.Create))
            }

            NavigateToReenter -> {
                navigate(PassCodeToAuthorizationDirections(AuthorizationPassCodeMode.Reenter))
            }

            NavigateToSuccess -> {
                navigate(ActionOnlyNavDirections(R.id.passCodeSuccessFragment))
            }

            ShowModeMenu -> {
                val options = resources.getStringArray(R.array.passcode_screen_mode)

                // When the fragment is detached, context is null and the menu is skipped without
                // any notice.
                context?.let {
                    val builder = AlertDialog.Builder(it)
                    builder.setTitle(getString(R.string.select_screen_mode))
                    builder.setItems(options) { dialog, which ->
                        // which 0 sends by e-mail and 1 by SMS; any other value dispatches
                        // nothing, yet the dialog is still dismissed.
                        when (which) {
                            0 -> passCodeViewModel.handleEvent(SendByEmail)
                            1 -> passCodeViewModel.handleEvent(SendBySms)
                        }
                        dialog.dismiss()
                    }
                    builder.show()
                }
            }

            ClearPendingScreen -> {
                authorizationViewModel.savedPassword = null
            }

            ClearSavedPassword -> {
                // Unlike ClearPendingScreen, which only drops the in-memory copy, this writes null
                // under the savedPassword key in preferences.
                authorizationViewModel.preferences.putString("savedPassword", null)
            }

            is StorePasswordAndProtection -> {
                authorizationViewModel.storePassword(event.sendToServer)
            }

            SaveCurrentPassword -> {
                // Copies the pin field text into the shared view model so the next step's
                // ValidatePassword events carry it.
                authorizationViewModel.savedPassword = binding.pinField.text.toString()
            }

            UpdateBeaconPassword -> {
                passCodeViewModel.updateBeaconPassword()
            }

            is ShowAlert -> {
                showMessageDialog(event.errorMessage.asString(context), "")
            }

            is ShowSnackBar -> {
                val message = event.errorMessage.asString(context)
                // The snackbar needs the fragment's view; when the view is already gone the
                // message is dropped.
                view?.let {
                    SnackbarMaker.make(it, message).show()
                }
            }

            ResetProgress -> {
                // Resets progress without calling hideProgress first, unlike the ProgressDone view
                // state.
                resetProgress()
            }

            NavigateToError -> {
                navigate(ActionOnlyNavDirections(R.id.passCodeErrorFragment))
            }

            NavigateToNext -> {
                navigate(ActionOnlyNavDirections(R.id.passCodeNextFragment))
            }
        }
    }
}
