/*
 * Restores ContactStatus.TrackingFootstepsOnMapVersion from a parcel: one int is read only to
 * advance the position, then the shared object is returned; newArray makes null-filled arrays of
 * any size.
 */
package com.priveno.android.model.contact

import android.os.Parcel
import android.os.Parcelable

class ContactStatusTrackingFootstepsOnMapVersionCreator :
    Parcelable.Creator<ContactStatus.TrackingFootstepsOnMapVersion> {
    override fun createFromParcel(parcel: Parcel): ContactStatus.TrackingFootstepsOnMapVersion? {
        parcel.readInt()
        return ContactStatus.TrackingFootstepsOnMapVersion
    }

    override fun newArray(size: Int): Array<ContactStatus.TrackingFootstepsOnMapVersion?> {
        return arrayOfNulls(size)
    }
}
