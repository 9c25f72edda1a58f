/*
 * Rebuilds the ContactStatus.Online singleton from a parcel and allocates arrays for it; the one
 * int it reads is discarded, which only moves the read position past it.
 */
package com.priveno.android.model.contact

import android.os.Parcel
import android.os.Parcelable

class ContactStatusOnlineCreator : Parcelable.Creator<ContactStatus.Online> {
    override fun createFromParcel(parcel: Parcel): ContactStatus.Online? {
        parcel.readInt()
        return ContactStatus.Online
    }

    override fun newArray(size: Int): Array<ContactStatus.Online?> {
        return arrayOfNulls(size)
    }
}
