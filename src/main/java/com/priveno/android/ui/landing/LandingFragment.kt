/*
 * Hosts the landing content in a ComposeView and carries out the effects that content produces.
 * handleEffect is the single place where effects are handled: it opens a link or a dialog for the
 * view model's effects, and it stores the chosen flow and navigates for the phone-number effect.
 */
package com.priveno.android.ui.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.ActionOnlyNavDirections
import app.theme.AppColors
import app.ui.landing.OpenLearnMore
import app.ui.landing.ShowAlert
import com.priveno.android.R
import com.priveno.android.extensions.showMessageDialog
import com.priveno.android.ui.SafeAreas
import com.priveno.android.ui.authorization.AuthorizationViewModel
import dagger.hilt.android.AndroidEntryPoint
import navigation.navigateTo
import navigation.openLink

/**
 * The first screen for a signed-out user (nav_splash landingFragment). Its content is
 * LandingComposable, which hands every effect to [handleEffect].
 */
@AndroidEntryPoint
class LandingFragment : Hilt_LandingFragment() {

    override val safeAreas = SafeAreas.None

    /**
     * Scoped to the activity, so the instance outlives this fragment and other fragments in the
     * activity see the same one.
     */
    private val authorizationViewModel by activityViewModels<AuthorizationViewModel>()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setBackgroundColor(AppColors.background.toArgb())
        setContent { LandingComposable(this@LandingFragment).invoke(currentComposer, 0) }
    }

    override fun onResume() {
        super.onResume()
        // Logged in onResume, so each return to the screen counts as a view, not only the first
        // creation.
        analyticsManager.logScreenView("Landing Screen")
    }

    /**
     * The when has no else branch, so an effect of any other type is dropped without any action.
     */
    fun handleEffect(effect: LandingEffect) {
        when (effect) {
            is OpenLearnMore -> openLink(effect.url)
            is ShowAlert -> showMessageDialog(effect.message.asString(context))
            is LandingEffect.OpenPhoneNumber -> {
                // The later sign-in screens read the chosen flow from the activity's model.
                authorizationViewModel.flow = effect.flow
                // Runs after the flow is stored, so the value is already set when the next screen
                // starts.
                navigateTo(ActionOnlyNavDirections(R.id.action_next))
            }
        }
    }
}
