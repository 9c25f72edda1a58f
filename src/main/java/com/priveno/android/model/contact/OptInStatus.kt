/*
 * Enumerates a contact's opt-in states as singletons with label, icon and description resource ids
 * and a pending flag. The states are parcelable for Contact and are serialized through a custom
 * serializer instead of the generated one.
 */
package com.priveno.android.model.contact

import android.os.Parcelable
import com.priveno.android.R
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import math.resolveLabel
import app.serializers.OptInStatusSerializer
import app.theme.AppDimens

@Parcelize
@Serializable(with = OptInStatusSerializer::class)
sealed class OptInStatus(
    val labelRes: Int,
    val iconRes: Int,
    val descriptionRes: Int,
    val pending: Boolean
) : Parcelable {
    data object Undefined : OptInStatus(
        labelRes = AppDimens.undefined.resolveLabel,
        iconRes = R.drawable.ic_info,
        descriptionRes = R.string.optin_status_not_linked_description,
        pending = false
    )

    data object Approved : OptInStatus(
        labelRes = AppDimens.approved.resolveLabel,
        iconRes = R.drawable.ic_check,
        descriptionRes = R.string.optin_status_approved_description,
        pending = false
    )

    /**
     * Requested and Revoked are the only states with pending set.
     */
    data object Requested : OptInStatus(
        labelRes = AppDimens.requested.resolveLabel,
        iconRes = R.drawable.ic_exclamation_mark,
        descriptionRes = R.string.optin_status_requested_description,
        pending = true
    )

    data object Revoked : OptInStatus(
        labelRes = AppDimens.revoked.resolveLabel,
        iconRes = R.drawable.ic_revoked,
        descriptionRes = R.string.optin_status_revoked_description,
        pending = true
    )

    /**
     * The empty companion gives OptInStatus.Companion as a receiver for extension functions.
     */
    companion object {}

}
