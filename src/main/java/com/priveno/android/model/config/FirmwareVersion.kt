/*
 * Represents one firmware release entry and writes it to a Parcel as an allow flag (1 or 0),
 * followed by the notes string and then the version string.
 */
package com.priveno.android.model.config

import android.os.Parcel
import android.os.Parcelable
import app.contacts2.ParcelCreator

data class FirmwareVersion(
    val allow: Boolean,
    val notes: String,
    val version: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (allow) 1 else 0)
        parcel.writeString(notes)
        parcel.writeString(version)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FirmwareVersion> = ParcelCreator(15)
    }
}
