/*
 * Pairs a subscription day count with a description and writes them to a Parcel as an int followed
 * by a string.
 */
package com.priveno.android.model.config

import android.os.Parcel
import android.os.Parcelable
import app.contacts2.ParcelCreator

data class SubscriptionConfig(
    val days: Int,
    val description: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(days)
        parcel.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionConfig> = ParcelCreator(17)
    }
}
