/*
 * Recreates the OptInStatus.Revoked singleton from a parcel after skipping one int, and allocates
 * arrays whose slots all start as null.
 */
package com.priveno.android.model.contact

import android.os.Parcel
import android.os.Parcelable

class OptInStatusRevokedCreator : Parcelable.Creator<OptInStatus.Revoked> {
    override fun createFromParcel(parcel: Parcel): OptInStatus.Revoked? {
        parcel.readInt()
        return OptInStatus.Revoked
    }

    override fun newArray(size: Int): Array<OptInStatus.Revoked?> {
        return arrayOfNulls(size)
    }
}
