/*
 * Holds one phone-book contact, with editable name, email, national number and country fields, and
 * lets it pass through a parcel. writeToParcel and CREATOR must keep the same order: a long, six
 * strings, the nullable country, then blockEditing as an int.
 */
package com.priveno.android.model

import android.os.Parcel
import android.os.Parcelable
import com.evvalor.countrycodepicker.Country

data class PhoneContact(
    val id: Long,
    var firstName: String,
    var lastName: String,
    val displayName: String,
    val phone: String,
    var email: String,
    var nationalNumber: String,
    var country: Country?,
    val blockEditing: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(displayName)
        parcel.writeString(phone)
        parcel.writeString(email)
        parcel.writeString(nationalNumber)
        parcel.writeParcelable(country, flags)
        // Booleans travel as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if(blockEditing) 1 else 0)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<PhoneContact> = object : Parcelable.Creator<PhoneContact> {
            // All six strings are asserted non-null, so a parcel holding null for any of them
            // throws NullPointerException on read. Only country may come back null.
            override fun createFromParcel(parcel: Parcel): PhoneContact =
                PhoneContact(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable(javaClass.classLoader),
                    parcel.readInt() != 0
                )

            override fun newArray(size: Int): Array<PhoneContact?> = arrayOfNulls(size)
        }
    }
}
