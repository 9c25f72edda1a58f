/*
 * Hosts the phone-number step of authorization in a Hilt-injected fragment whose view is a
 * ComposeView. That view gets the app background colour and renders PhoneNumberScreenContent with
 * this fragment passed in. When a number is saved, the fragment copies the stored number into the
 * shared view model before navigating on.
 */
package com.priveno.android.ui.authorization.phoneNumber

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.ActionOnlyNavDirections
import app.authorization.phonenumber.CloseScreen
import app.authorization.phonenumber.PhoneNumberSaved
import com.priveno.android.R
import com.priveno.android.ui.SafeAreas
import com.priveno.android.ui.authorization.AuthorizationViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.theme.AppColors
import navigation.navigate
import navigation.navigateBack

@AndroidEntryPoint
class AuthorizationPhoneNumberFragment : Hilt_AuthorizationPhoneNumberFragment() {

    override val safeAreas = SafeAreas.None

    /**
     * Scoped to the activity, so every fragment of the same activity gets this one instance and
     * sees the phoneNumber written here.
     */
    private val authorizationViewModel by activityViewModels<AuthorizationViewModel>()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setBackgroundColor(AppColors.background.toArgb())
        setContent { PhoneNumberScreenContent(this@AuthorizationPhoneNumberFragment).invoke(currentComposer, 0) }
    }

    /** The screen's navigation: back on close, on to the SMS code once the number is saved. */
    fun handleNavigationEffect(effect: Any) {
        // Any effect other than these two is ignored, since this when has no else branch.
        when (effect) {
            CloseScreen -> navigateBack()
            PhoneNumberSaved -> {
                // The pass-code step registers the number, without its dial code, as saved here.
                authorizationViewModel.phoneNumber = preferenceHelper.getSavedPhoneNumber()
                navigate(ActionOnlyNavDirections(R.id.action_next))
            }
        }
    }
}
