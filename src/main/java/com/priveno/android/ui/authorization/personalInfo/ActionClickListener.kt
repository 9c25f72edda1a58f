package com.priveno.android.ui.authorization.personalInfo

import android.view.View
import auth.Back
import auth.EmailEntered

/**
 * Action 0 goes back from the toolbar; any other action submits the entered e-mail.
 */
class ActionClickListener(
    private val fragment: AuthorizationPersonalInfoFragment,
    private val action: Int,
) : View.OnClickListener {

    /**
     * Only 0 goes back. The e-mail text is sent as entered, even when blank.
     */
    override fun onClick(view: View?) {
        when (action) {
            0 -> fragment.personalInfoViewModel.handleEvent(
                event = Back,
            )

            else -> fragment.personalInfoViewModel.handleEvent(
                event = EmailEntered(fragment.binding.emailInput.text.toString()),
            )
        }
    }
}
