/*
 * Hosts the Compose contact-detail screen inside a Hilt fragment. It passes a navigation handler
 * bound to this fragment so that back, call and deep-link effects run against it. Safe areas and
 * base-fragment dialogs are both switched off for this screen.
 */
package com.priveno.android.ui.contactDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import com.priveno.android.ui.SafeAreas
import dagger.hilt.android.AndroidEntryPoint
import app.theme.AppDimens

@AndroidEntryPoint
class ContactDetailFragment : Hilt_ContactDetailFragment() {
	override val safeAreas: SafeAreas = SafeAreas.None


	/** No dialog of the base fragment shows over the contact detail. */
	override val isAllowedToShowDialogs: Boolean
		get() = false


	override fun createContentView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		val view = ComposeView(requireContext())
		// The background color is set on the view itself so it matches the Scaffold container
		// color used inside the screen.
		view.setBackgroundColor(AppDimens.default.toArgb())
		view.setContent {
			// The handler holds only the fragment reference, so building it again on recomposition
			// keeps no extra state.
			ContactDetailScreen(
				navigationEffectHandler = ContactDetailNavigationHandler(this@ContactDetailFragment)
			)
		}
		return view
	}
}
