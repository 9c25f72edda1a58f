/*
 * Restores ContactStatus.RecentlyInEmergency from a parcel by skipping one int and returning the
 * shared object, and builds empty typed arrays for bulk reads.
 */
package com.priveno.android.model.contact

import android.os.Parcel
import android.os.Parcelable

class ContactStatusRecentlyInEmergencyCreator :
    Parcelable.Creator<ContactStatus.RecentlyInEmergency> {
    override fun createFromParcel(parcel: Parcel): ContactStatus.RecentlyInEmergency? {
        parcel.readInt()
        return ContactStatus.RecentlyInEmergency
    }

    override fun newArray(size: Int): Array<ContactStatus.RecentlyInEmergency?> {
        return arrayOfNulls(size)
    }
}
