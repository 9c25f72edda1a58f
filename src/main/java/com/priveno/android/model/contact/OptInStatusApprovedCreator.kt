/*
 * Rebuilds the OptInStatus.Approved singleton from a parcel, reading one int only to step past it,
 * and creates null-filled arrays of it.
 */
package com.priveno.android.model.contact

import android.os.Parcel
import android.os.Parcelable

class OptInStatusApprovedCreator : Parcelable.Creator<OptInStatus.Approved> {
    override fun createFromParcel(parcel: Parcel): OptInStatus.Approved? {
        parcel.readInt()
        return OptInStatus.Approved
    }

    override fun newArray(size: Int): Array<OptInStatus.Approved?> {
        return arrayOfNulls(size)
    }
}
