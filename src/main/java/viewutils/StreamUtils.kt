package viewutils

import android.view.View

/** View helpers of the terms screen (TermsAndConditionsFragment). */
object StreamUtils {
    /** The sign-up step that hosts the terms screen; nothing in this app sets it, as no navigation leads there. */
    @JvmField
    var authorizationController: AuthorizationController? = null

    /** Makes a tap on [view] run [action]. */
    @JvmStatic
    fun handled(action: (View?) -> Unit, view: View) = view.setOnClickListener(action)
}

/** What the terms screen tells the sign-up flow: the check box's state and the Next tap. */
interface AuthorizationController {
    fun setIsApprovedTermsAndConditions(approved: Boolean)

    fun onTermsAndConditionsNextClick()
}
