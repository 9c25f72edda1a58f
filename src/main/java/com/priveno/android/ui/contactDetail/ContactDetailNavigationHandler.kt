/*
 * Maps navigation effects to actions on the hosting fragment: going back, placing a call, or
 * opening the live map by deep link.
 */
package com.priveno.android.ui.contactDetail

import detail.CallContactEffect as CallEffect
import detail.CloseScreenEffect as AccountDeletedEffect
import detail.ContactDetailEffect
import detail.LiveMapEffect
import detail.NavigateBackEffect
import navigation.callContact
import navigation.navigateToDeepLink

/**
 * Navigates depending on executed effect
 */
internal class ContactDetailNavigationHandler(
	private val fragment: ContactDetailFragment
) : (ContactDetailEffect) -> Unit {
	override fun invoke(effect: ContactDetailEffect) {
		// Only these effects lead to navigation; all other effects are ignored here.
		when (effect) {
			is AccountDeletedEffect, NavigateBackEffect -> {
				// Back goes through the activity's dispatcher, so registered back callbacks still
				// run. If the fragment has no activity, nothing happens.
				fragment.activity?.onBackPressedDispatcher?.onBackPressed()
			}
			is CallEffect -> {
				fragment.callContact(effect.name, effect.phoneNumber)
			}
			is LiveMapEffect -> {
				// The contact's phone number travels to the live map as the contactPhone query
				// parameter.
				fragment.navigateToDeepLink(
					"sbapp://liveMap?contactPhone=${effect.phoneNumber}"
				)
			}
			else -> {}
		}
	}
}
