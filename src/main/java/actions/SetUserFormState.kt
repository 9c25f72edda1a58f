/*
 * A reducer that copies a MyInfoState with the given dialog message value and address details;
 * other fields are untouched.
 */
package actions

import app.user.AffiliatedDetails

class SetUserFormState(
    val resId: Int,
    val form: AffiliatedDetails
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any {
        return (p1 as MyInfoState).copy (
            dialogMessage = resId,
            userDetails = form
        )
    }

}
