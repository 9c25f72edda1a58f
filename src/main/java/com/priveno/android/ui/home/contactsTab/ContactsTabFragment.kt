/*
 * Hosts the contacts tab as Compose content inside a fragment. On each resume it records a screen
 * view. It builds a ComposeView painted with the screen background colour and gives the screen an
 * effect handler bound to this fragment.
 */
package com.priveno.android.ui.home.contactsTab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import com.priveno.android.ui.SafeAreas
import app.theme.AppColors

class ContactsTabFragment : Hilt_ContactsTabFragment() {

    override val safeAreas: SafeAreas = SafeAreas.None

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the tab is tracked again each time.
        analyticsManager.trackScreen("Contact Screen")
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ComposeView(requireContext())
        view.setBackgroundColor(AppColors.screenBackground.toArgb())
        view.setContent {
            // The handler keeps a reference to this fragment and calls its navigation and progress
            // methods.
            ContactsTabScreen(onEvent = ContactsTabEffectHandler(this))
        }
        return view
    }
}
