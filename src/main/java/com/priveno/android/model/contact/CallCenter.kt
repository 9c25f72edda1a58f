/*
 * Models a call-center entry as a Contact with an empty email and with the highlight, visibility
 * and blocking flags fixed false. recentlyEmergency is fixed true, so isAlerting always holds.
 * Only the names, phone, country and selection vary. copyWith and writeToParcel carry just those
 * five values, so every other argument or base field is dropped or reset whenever an instance is
 * copied or parceled.
 */
package com.priveno.android.model.contact

import android.os.Parcel
import android.os.Parcelable
import com.evvalor.countrycodepicker.Country
import app.contacts2.ParcelCreator

class CallCenter(
    override val firstName: String,
    override val lastName: String,
    override val phone: String,
    override val country: Country,
    override var isSelected: Boolean
) : Contact(
    firstName = firstName,
    lastName = lastName,
    email = "",
    phone = phone,
    country = country,
    isSelected = isSelected,
    isHighlighted = false,
    isVisible = false,
    isBlocked = false,
    recentlyEmergency = true
) {
    override fun copyWith(
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        country: Country,
        note: String?,
        pinned: Boolean,
        isSelected: Boolean,
        isHighlighted: Boolean,
        alertsOn: Boolean,
        locationOn: Boolean,
        footstepsOn: Boolean,
        mapViewOn: Boolean,
        isVisible: Boolean,
        isBlocked: Boolean,
        status: ContactStatus,
        optInStatus: OptInStatus
    ): Contact {
        // Returns a new CallCenter rather than a plain Contact, so Contact.copy on a call center
        // keeps the subtype but discards any new email passed in.
        return CallCenter(
            firstName = firstName,
            lastName = lastName,
            phone = phone,
            country = country,
            isSelected = isSelected
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(phone)
        dest.writeParcelable(country, flags)
        dest.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CallCenter> = ParcelCreator(19)
    }
}
