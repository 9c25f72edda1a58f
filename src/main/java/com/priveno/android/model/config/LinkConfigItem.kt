/*
 * Describes one link entry, such as those in the device config's legal documents list, and writes
 * its five strings and then its two flags to a Parcel in declaration order.
 */
package com.priveno.android.model.config

import android.os.Parcel
import android.os.Parcelable
import app.contacts2.ParcelCreator

data class LinkConfigItem(
    val action: String,
    val link: String,
    val name: String,
    val subtitle: String,
    val tag: String,
    val visibleInMenu: Boolean,
    val enabled: Boolean,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action)
        parcel.writeString(link)
        parcel.writeString(name)
        parcel.writeString(subtitle)
        parcel.writeString(tag)
        // Flags go out as 1 for true and 0 for false, after all of the strings.
        parcel.writeInt(if (visibleInMenu) 1 else 0)
        parcel.writeInt(if (enabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkConfigItem> = ParcelCreator(16)
    }
}
