/*
 * Restores OptInStatus.Undefined from a parcel by discarding one int and returning the single
 * shared instance, and supplies null-filled arrays for bulk reads.
 */
package com.priveno.android.model.contact

import android.os.Parcel
import android.os.Parcelable

class OptInStatusUndefinedCreator : Parcelable.Creator<OptInStatus.Undefined> {
    override fun createFromParcel(parcel: Parcel): OptInStatus.Undefined? {
        parcel.readInt()
        return OptInStatus.Undefined
    }

    override fun newArray(size: Int): Array<OptInStatus.Undefined?> {
        return arrayOfNulls(size)
    }
}
