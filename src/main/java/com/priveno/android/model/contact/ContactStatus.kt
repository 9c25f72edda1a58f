/*
 * Enumerates the presence states a contact can show. Each state is a singleton carrying an
 * internal level plus string and drawable resource ids for its label and icon. The class is
 * sealed, so a when over a status can be exhaustive. It is Parcelable, so Contact can write it
 * straight into its Parcel.
 */
package com.priveno.android.model.contact

import android.os.Parcelable
import com.priveno.android.R
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class ContactStatus(
    internal val level: Int,
    val labelRes: Int,
    val iconRes: Int
) : Parcelable {
    data object Offline : ContactStatus(
        level = 1,
        labelRes = R.string.contact_status_offline,
        iconRes = R.drawable.ic_contact
    )

    data object Online : ContactStatus(
        level = 2,
        labelRes = R.string.contact_status_online,
        iconRes = R.drawable.ic_contact_online
    )

    data object InEmergency : ContactStatus(
        level = 3,
        labelRes = R.string.contact_status_in_emergency,
        iconRes = R.drawable.ic_contact_emergency
    )

    data object RecentlyInEmergency : ContactStatus(
        level = 4,
        labelRes = R.string.contact_status_recently_in_emergency,
        iconRes = R.drawable.ic_contact_recent_alert
    )

    /**
     * Each footsteps state shares its level and label with its MapVersion twin and differs only in
     * its icon, so level alone cannot tell the two apart.
     */
    data object TrackingFootstepsOn : ContactStatus(
        level = 5,
        labelRes = R.string.contact_status_tracking_footsteps_on,
        iconRes = R.drawable.ic_contact_online
    )

    data object TrackingFootstepsOnMapVersion : ContactStatus(
        level = 5,
        labelRes = R.string.contact_status_tracking_footsteps_on,
        iconRes = R.drawable.ic_footsteps
    )

    data object TrackingFootstepsOff : ContactStatus(
        level = 6,
        labelRes = R.string.contact_status_tracking_footsteps_off,
        iconRes = R.drawable.ic_contact_online
    )

    data object TrackingFootstepsOffMapVersion : ContactStatus(
        level = 6,
        labelRes = R.string.contact_status_tracking_footsteps_off,
        iconRes = R.drawable.ic_footsteps
    )
}
