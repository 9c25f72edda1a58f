/*
 * Turns a parcel back into OptInStatus.Requested by consuming one int and returning the shared
 * object; a size of zero gives an empty array.
 */
package com.priveno.android.model.contact

import android.os.Parcel
import android.os.Parcelable

class OptInStatusRequestedCreator : Parcelable.Creator<OptInStatus.Requested> {
    override fun createFromParcel(parcel: Parcel): OptInStatus.Requested? {
        parcel.readInt()
        return OptInStatus.Requested
    }

    override fun newArray(size: Int): Array<OptInStatus.Requested?> {
        return arrayOfNulls(size)
    }
}
