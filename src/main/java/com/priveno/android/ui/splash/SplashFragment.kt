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
import directions.ActionDirections
import events.ContentState
import events.DialogClickListener
import events.IdleState
import events.NavigateNext
import events.OpenMain
import events.OpenStore
import events.ResetProgress
import events.ScreenPaused
import events.ScreenResumed
import events.ShowPermissionDialog
import kotlinx.coroutines.flow.onEach
import navigation.EventDetailNavigator

@AndroidEntryPoint
class SplashFragment : Hilt_SplashFragment() {
    lateinit var binding: FragmentSplashBinding
    override val safeAreas: SafeAreas = SafeAreas.None
    val viewModel by viewModels<SplashViewModel>()


    /**
     * Assigned during inflation, before T reads it.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View  = FragmentSplashBinding.inflate(inflater, container, false).apply {
        binding = this
    }.root

    override fun N() {
        super.N()
        viewModel.handleEvent(ScreenPaused)
    }

    override fun P() {
        super.P()
        viewModel.handleEvent(ScreenResumed)
        getAnalyticsManager().logScreenView("Splash Screen")
    }

    override fun T(view: View, bundle: Bundle?) {
        super.T(view, bundle)

        // Collected with u()'s lifecycle, so updates stop with it.
        viewModel.state.onEach { state ->
            when(state) {
                is ContentState -> {
                    binding.text.text = getString(R.string.splash_version_text, "10.16.0")
                }
                is IdleState -> {
                }
            }
        }.collectWithLifecycle(u())

        viewModel.eventsShared.onEach { event ->
            when(event) {
                is OpenStore -> {
                    // Tries the store app scheme first and falls back to the web page when no
                    // activity handles it.
                    try {
                        d0(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + "com.priveno")
                            )
                        )
                    } catch (anfe: ActivityNotFoundException) {
                        d0(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                    "https://play.google.com/store/apps/details?id=" + "com.priveno"
                                )
                            )
                        )
                    }
                }
                is OpenMain -> {
                    // Clears the current task before MainActivity starts; if m() is null, only the
                    // start runs.
                    m()?.finishAffinity()
                    d0(
                        Intent(Z().applicationContext, MainActivity::class.java)
                    )
                }
                is ShowPermissionDialog -> {
                    val dialogTitle = getString(R.string.dialog_location_title)
                    val dialogDesc = getString(R.string.dialog_location_desc)
                    val clickListener = DialogClickListener(this, 0)

                    // Remaining count 3 gives "no", below 3 gives 3 minus it (1 gives "2"), above
                    // 3 or permanently denied points to settings.
                    val positiveLabel: String = when {
                        event.isPermanentlyDenied -> getString(R.string.common_go_to_settings)
                        event.remainingAttemptCount == 3 -> getString(R.string.dialog_attempts, "no")
                        event.remainingAttemptCount < 3 ->
                            getString(
                                R.string.dialog_attempts,
                                (3 - event.remainingAttemptCount).toString()
                            )
                        else -> getString(R.string.common_go_to_settings)
                    }
                    // The two-button dialog is shown only for counts up to 3 that are not
                    // permanently denied; its flag is false only at exactly 3. All other cases get
                    // the settings dialog.
                    if (event.remainingAttemptCount <= 3 && !event.isPermanentlyDenied) {
                        m()?.apply {
                            com.bumptech.glide.d_2.j0(
                                this,
                                positiveLabel,
                                dialogTitle,
                                (event.remainingAttemptCount) != 3,
                                dialogDesc,
                                "Ok",
                                clickListener,
                                DialogClickListener(this@SplashFragment, 1)
                            )
                        }
                    } else {
                        m()?.apply {
                            com.bumptech.glide.d_2.g0(
                                this,
                                positiveLabel,
                                dialogTitle,
                                dialogDesc,
                                clickListener,
                                4
                            )
                        }
                    }
                }
                // Matched by equality, not type, since ResetProgress is a single value.
                ResetProgress -> {
                    resetProgress()
                }
                is NavigateNext -> {
                    EventDetailNavigator.navigate(this, ActionDirections(R.id.action_next), 8)
                }
            }
        }.collectWithLifecycle(u())
    }

}
