/*
 * Maps the effects the screen passes to onEvent onto fragment calls. Add-contact, contact-detail,
 * add-911 and subscription effects navigate, and DismissProgress clears the progress state. Every
 * other effect is ignored.
 */
package com.priveno.android.ui.home.contactsTab

import contacts.ContactsTabEffect
import home.Add911Destination
import home.ContactDetailDestination
import navigation.navigate
import navigation.navigateTo

internal class ContactsTabEffectHandler(private val fragment: ContactsTabFragment) : (ContactsTabEffect) -> Unit {

    override fun invoke(effect: ContactsTabEffect) {
        val fragment = this.fragment
        // These cases match the effects ContactsTabEffectCollector forwards to onEvent. The else
        // branch makes any other effect a no-op.
        when (effect) {
            is ContactsTabEffect.AddContactClicked ->
                fragment.navigateTo("sbapp://addContact")
            is ContactsTabEffect.OpenContactDetail ->
                fragment.navigate(ContactDetailDestination(effect.contact))
            is ContactsTabEffect.NavigateToSubscription -> fragment.navigateToSubscription()
            is ContactsTabEffect.DismissProgress -> {
                // Both calls run for a single DismissProgress, hiding before resetting.
                fragment.hideProgress()
                fragment.resetProgress()
            }
            is ContactsTabEffect.OpenAdd911ContactFragment ->
                fragment.navigate(Add911Destination(effect.phoneContact))
            else -> Unit
        }
    }
}
