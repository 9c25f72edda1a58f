package math

import com.priveno.android.R

/**
 * The label of an opt-in status, from its key as the server names it (app.theme.AppDimens holds
 * the keys); an unknown key reads as not linked.
 */
val String.resolveLabel: Int
    get() = when (this) {
        "approved" -> R.string.optin_status_approved_description
        "requested" -> R.string.optin_status_requested_description
        "revoked" -> R.string.optin_status_revoked_description
        else -> R.string.optin_status_not_linked_description
    }
