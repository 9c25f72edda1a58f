package com.priveno.android.ui.authorization.phoneNumber

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import com.priveno.android.ui.SafeAreas
import dagger.hilt.android.AndroidEntryPoint
import app.theme.AppColors

@AndroidEntryPoint
class AuthorizationPhoneNumberFragment : Hilt_AuthorizationPhoneNumberFragment() {

    /**
     * This screen opts out of safe-area handling through SafeAreas.None.
     */
    override val safeAreas = SafeAreas.None

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        // View APIs take an ARGB int, so the Compose theme color is converted before the view's
        // own background is set.
        setBackgroundColor(AppColors.background.toArgb())
        // The fragment is passed in so the screen content can navigate from it.
        setContent { PhoneNumberScreenContent(this@AuthorizationPhoneNumberFragment) }
    }
}
