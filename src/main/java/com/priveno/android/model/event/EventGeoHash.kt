/*
 * Pairs an event id with a map position, a date, its category and an anonymity flag, and writes
 * them to a parcel in declared order. The position is written as a parcelable, the date is
 * serialized, the category is written inline and the flag becomes an int.
 */
package com.priveno.android.model.event

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import app.contacts2.ParcelCreator
import java.util.Date

data class EventGeoHash(
    val position: LatLng,
    val date: Date,
    val eventId: String,
    val category: EventCategory,
    val isAnonymous: Boolean,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // LatLng goes through writeParcelable, which stores its class name as well, unlike the
        // category, which is written inline.
        dest.writeParcelable(position, flags)
        dest.writeSerializable(date)
        dest.writeString(eventId)
        category.writeToParcel(dest, flags)
        // 1 stands for anonymous and 0 for not anonymous.
        dest.writeInt(if (isAnonymous) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventGeoHash> = ParcelCreator(25)
    }
}
