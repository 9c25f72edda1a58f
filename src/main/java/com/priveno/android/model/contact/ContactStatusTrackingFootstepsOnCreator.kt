/*
 * Reads ContactStatus.TrackingFootstepsOn back from a parcel by consuming one int it never uses
 * and returning the one shared instance, and sizes arrays of it.
 */
package com.priveno.android.model.contact

import android.os.Parcel
import android.os.Parcelable

class ContactStatusTrackingFootstepsOnCreator :
    Parcelable.Creator<ContactStatus.TrackingFootstepsOn> {
    override fun createFromParcel(parcel: Parcel): ContactStatus.TrackingFootstepsOn? {
        parcel.readInt()
        return ContactStatus.TrackingFootstepsOn
    }

    override fun newArray(size: Int): Array<ContactStatus.TrackingFootstepsOn?> {
        return arrayOfNulls(size)
    }
}
