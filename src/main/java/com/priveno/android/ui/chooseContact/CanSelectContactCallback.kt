/*
 * Decides for the adapter whether a contact may be selected. With an export-capable plan, every
 * contact is selectable. Otherwise only contacts whose dial code is "+1" are, and a refusal
 * launches viewModel.canSelectContact in a coroutine.
 */
package com.priveno.android.ui.chooseContact

import com.priveno.android.extensions.withCoroutine
import com.priveno.android.model.contact.Contact

/**
 * Сallback for adapter -
 * Check is contact selectable
 */
internal class CanSelectContactCallback(
    private val viewModel: ChooseContactViewModel
) : (Contact) -> Boolean {

    override fun invoke(contact: Contact): Boolean {
        if (viewModel.premiumManager.planFlow.value.supportsExport) {
            return true
        }

        val canSelect = contact.country.dialCode == "+1"
        if (!canSelect) {
            withCoroutine { viewModel.canSelectContact() }
        }
        return canSelect
    }
}
