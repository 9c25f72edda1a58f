/*
 * Describes an event category by colour, name, id and description, and writes these to a parcel as
 * one int and three strings. A shared fallback instance is kept in the companion object.
 */
package com.priveno.android.model.event

import android.os.Parcel
import android.os.Parcelable
import app.contacts2.ParcelCreator

data class EventCategory(
    val color: Int,
    val name: String,
    val id: String,
    val description: String,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(color)
        dest.writeString(name)
        dest.writeString(id)
        dest.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventCategory> = ParcelCreator(24)

        /** The fallback category, "Other" in black, for an event whose category id is unknown. */
        @JvmField
        val lazyInstance = lazy { EventCategory(-16777216, "Other", "-1", "") }
    }
}
