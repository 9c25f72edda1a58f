/*
 * Recreates ContactStatus.TrackingFootstepsOffMapVersion from a parcel by reading and discarding
 * one int so later reads stay aligned, then returns the shared object; newArray gives all-null
 * arrays.
 */
package com.priveno.android.model.contact

import android.os.Parcel
import android.os.Parcelable

class ContactStatusTrackingFootstepsOffMapVersionCreator :
    Parcelable.Creator<ContactStatus.TrackingFootstepsOffMapVersion> {
    override fun createFromParcel(parcel: Parcel): ContactStatus.TrackingFootstepsOffMapVersion? {
        parcel.readInt()
        return ContactStatus.TrackingFootstepsOffMapVersion
    }

    override fun newArray(size: Int): Array<ContactStatus.TrackingFootstepsOffMapVersion?> {
        return arrayOfNulls(size)
    }
}
