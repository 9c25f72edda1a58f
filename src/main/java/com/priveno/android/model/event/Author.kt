/*
 * Holds who wrote an event or comment and writes the phone number, photo, first name and last name
 * to a parcel as four strings in that order; restoring goes through CREATOR.
 */
package com.priveno.android.model.event

import android.os.Parcel
import android.os.Parcelable
import app.contacts2.ParcelCreator

data class Author(
    val phoneNumber: String,
    val photo: String,
    val firstName: String,
    val lastName: String,
) : Parcelable {

    /**
     * Joining then trimming drops the stray space when a part is empty, e.g. "Ann" and "" give
     * "Ann"; as a body property it is left out of equals, hashCode and copy.
     */
    val fullName: String = arrayOf(firstName, lastName).joinToString(" ").trim()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phoneNumber)
        dest.writeString(photo)
        dest.writeString(firstName)
        dest.writeString(lastName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Author> = ParcelCreator(21)
    }
}
