/*
 * Wraps a parcelable payload with a mutable handled flag. Only the payload goes into the parcel,
 * so each instance that CREATOR reads back has handled set to false again. It is rebuilt as a
 * plain LiveDataEvent, even if a subclass was written.
 */
package com.priveno.android.model

import android.os.Parcel
import android.os.Parcelable

open class LiveDataEvent<T: Parcelable>(val content: T) : Parcelable {

    var handled = false

    final override fun describeContents() = 0

    final override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(content, flags)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<LiveDataEvent<*>> = object : Parcelable.Creator<LiveDataEvent<*>> {
            override fun createFromParcel(parcel: Parcel): LiveDataEvent<*> =
                LiveDataEvent(parcel.readParcelable<Parcelable>(javaClass.classLoader)!!)

            override fun newArray(size: Int): Array<LiveDataEvent<*>?> = arrayOfNulls(size)
        }
    }
}
