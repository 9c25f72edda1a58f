/*
 * Turns parcel data back into the ContactStatus.TrackingFootstepsOff object: one int is consumed
 * and ignored, then the single shared instance is returned, never a new one.
 */
package com.priveno.android.model.contact

import android.os.Parcel
import android.os.Parcelable

class ContactStatusTrackingFootstepsOffCreator :
    Parcelable.Creator<ContactStatus.TrackingFootstepsOff> {
    override fun createFromParcel(parcel: Parcel): ContactStatus.TrackingFootstepsOff? {
        parcel.readInt()
        return ContactStatus.TrackingFootstepsOff
    }

    override fun newArray(size: Int): Array<ContactStatus.TrackingFootstepsOff?> {
        return arrayOfNulls(size)
    }
}
