/*
 * Holds everything the My Info screen draws as one immutable value: the user, the organization
 * token, the plan, the subscription, the affiliated details and the photo url, plus flags for
 * updating, editing, errors and the footsteps options. Every field defaults to null or false, so a
 * state can be built from only what is known.
 */
package actions

import app.plans.Plan
import app.plans.Subscription
import app.user.AffiliatedDetails
import app.user.User
import model.TokenResponse

/** The My Info screen's state, as MyInfoViewModel keeps it. */
data class MyInfoState(
    val user: User? = null,
    val organization: TokenResponse? = null,
    val accessLevel: Plan? = null,
    val subscription: Subscription? = null,
    val affiliatedDetails: AffiliatedDetails? = null,
    val photoUrl: String? = null,
    val isUpdating: Boolean = false,
    val isEditing: Boolean = false,
    val error: Throwable? = null,
    val isFootstepsEnabled: Boolean = false,
    val isFootstepsProEnabled: Boolean = false,
    val isFootstepsProAvailable: Boolean = false,
    val isFootstepsProLoading: Boolean = false,
    val hasOrganizationId: Boolean = false,
) {
    companion object {
        /**
         * The all-default state: no user or plan, nothing loading or editing, no error.
         */
        val INITIAL = MyInfoState()
    }
}
