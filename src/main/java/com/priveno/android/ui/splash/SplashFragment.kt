/*
 * Shows the splash screen and turns SplashViewModel output into UI. The fragment requests setup on
 * every resume and cancels it on every pause, so setup runs only while the screen is in front.
 * While state is Loading, a version line is shown. One-shot actions either open an update dialog,
 * start MainActivity in a fresh task, reset progress when there is no internet, or navigate onward
 * to log in. Both streams are collected with the view lifecycle, and both use the binding set in
 * createContentView.
 */
package com.priveno.android.ui.splash

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.ui.MainActivity
import com.priveno.android.ui.SafeAreas
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentSplashBinding
import androidx.navigation.ActionOnlyNavDirections
import com.priveno.android.extensions.showConfirmDialog
import com.priveno.android.extensions.showMessageDialog
import splash.SplashAction
import splash.SplashEvent
import splash.SplashState
import kotlinx.coroutines.flow.onEach
import navigation.navigateTo

@AndroidEntryPoint
class SplashFragment : Hilt_SplashFragment() {
    /**
     * Handlers may touch this only after createContentView has assigned it; an earlier read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentSplashBinding
    override val safeAreas: SafeAreas = SafeAreas.None
    /**
     * The view model is scoped to this fragment, so it is kept across configuration changes but
     * not shared with the activity.
     */
    val viewModel by viewModels<SplashViewModel>()


    /**
     * Assigned during inflation, before onViewCreated reads it.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View  = FragmentSplashBinding.inflate(inflater, container, false).apply {
        binding = this
    }.root

    override fun onPause() {
        super.onPause()
        // This pairs with SetupRequested in onResume, so each resume-pause cycle sends one request
        // followed by one cancel.
        viewModel.handleEvent(SplashEvent.SetupCancelled)
    }

    override fun onResume() {
        super.onResume()
        viewModel.handleEvent(SplashEvent.SetupRequested)
        // A screen view is logged on every resume, which includes returning from the background.
        analyticsManager.logScreenView("Splash Screen")
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Collected with the view's lifecycle, so updates stop with it.
        viewModel.state.onEach { state ->
            when(state) {
                is SplashState.Loading -> {
                    // The version is passed as the format argument of splash_version_text; Idle
                    // leaves whatever text is already shown.
                    binding.text.text = getString(R.string.splash_version_text, "10.16.0")
                }
                is SplashState.Idle -> {
                }
            }
        }.collectWithLifecycle(viewLifecycleOwner)

        viewModel.eventsShared.onEach { event ->
            when(event) {
                is SplashAction.UpdateDialogState -> {
                    // The market: scheme is tried first; if no app can handle it, the
                    // ActivityNotFoundException leads to the https store page instead.
                    val openStore = { try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + "com.priveno")
                            )
                        )
                    } catch (anfe: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                    "https://play.google.com/store/apps/details?id=" + "com.priveno"
                                )
                            )
                        )
                    } }
                    val remainingAttemptCount = event.attempt
                    val isPermanentlyDenied = event.mandatoryUpdate

                    val dialogTitle = getString(R.string.dialog_location_title)
                    val dialogDesc = getString(R.string.dialog_location_desc)
                    // Both dialog variants share this action, which opens the store first and then
                    // reports UpdateNow.
                    val onUpdate = {
                        openStore()
                        viewModel.handleEvent(SplashEvent.UpdateNow)
                    }

                    // Skip count 3 gives "no", below 3 gives 3 minus it (1 gives "2"), above 3 or
                    // a mandatory update gives the single-button dialog.
                    val positiveLabel: String = when {
                        // A mandatory update is checked first, so it wins over any count; for
                        // example, attempt 1 with a mandatory update gets go_to_settings and the
                        // single-button dialog.
                        isPermanentlyDenied -> getString(R.string.common_go_to_settings)
                        remainingAttemptCount == 3 -> getString(R.string.dialog_attempts, "no")
                        // For example, a count of 0 gives "3", and a count of -1 gives "4".
                        remainingAttemptCount < 3 ->
                            getString(
                                R.string.dialog_attempts,
                                (3 - remainingAttemptCount).toString()
                            )
                        else -> getString(R.string.common_go_to_settings)
                    }
                    // The two-button dialog, which lets the update be put off, is shown only for
                    // counts up to 3 when the update is not mandatory.
                    if (remainingAttemptCount <= 3 && !isPermanentlyDenied) {
                        // The second button, labelled "Ok", is the one that sends UpdateLater.
                        showConfirmDialog(
                            dialogTitle,
                            dialogDesc,
                            positiveLabel,
                            "Ok",
                            onConfirm = onUpdate,
                            onCancel = { viewModel.handleEvent(SplashEvent.UpdateLater) }
                        )
                    } else {
                        // This dialog has only the update action, so UpdateLater is never sent
                        // from it.
                        showMessageDialog(dialogDesc, dialogTitle, positiveLabel, onUpdate)
                    }
                }
                is SplashAction.OpenMain -> {
                    // Clears the current task before MainActivity starts; with no activity, only
                    // the start runs.
                    activity?.finishAffinity()
                    // requireContext throws IllegalStateException if the fragment is no longer
                    // attached when OpenMain arrives.
                    startActivity(
                        Intent(requireContext().applicationContext, MainActivity::class.java)
                    )
                }
                // Matched by equality, not type, since NoInternet is a single value.
                SplashAction.NoInternet -> {
                    // Besides calling resetProgress, this action changes nothing else here.
                    resetProgress()
                }
                is SplashAction.OpenLogIn -> {
                    // ActionOnlyNavDirections carries no arguments, only the action_next
                    // destination.
                    navigateTo(ActionOnlyNavDirections(R.id.action_next))
                }
                is SplashAction.UpdateDismissed -> Unit
            }
        }.collectWithLifecycle(viewLifecycleOwner)
    }

}
