/*
 * Carries a device check-in's license version, license URL and opt-in reminder text, and passes
 * them through a parcel in that order.
 */
package com.priveno.android.model.checkIn

import android.os.Parcel
import android.os.Parcelable

data class DeviceCheckIn(
    val licenseVersion: Int,
    val licenseUrl: String,
    val optInReminderMessage: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(licenseVersion)
        parcel.writeString(licenseUrl)
        parcel.writeString(optInReminderMessage)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<DeviceCheckIn> = object : Parcelable.Creator<DeviceCheckIn> {
            // A null string read back becomes an empty string, so the read does not fail. The int
            // is read first, matching the write order.
            override fun createFromParcel(parcel: Parcel): DeviceCheckIn =
                DeviceCheckIn(
                    parcel.readInt(),
                    parcel.readString() ?: "",
                    parcel.readString() ?: ""
                )

            override fun newArray(size: Int): Array<DeviceCheckIn?> = arrayOfNulls(size)
        }
    }
}
