/*
 * Models a business-portal dispatcher as a Contact that is always pinned. Its contact flags map
 * onto its own fields: isBlocked reads and writes smsOptIn, isHighlighted reads and writes
 * emailOptIn, and isVisible reads and writes visible. copyWith builds a fresh Dispatcher from the
 * contact-style arguments. writeToParcel and CREATOR carry the same nine values in one fixed
 * order.
 */
package com.priveno.android.model.businessPortal

import android.os.Parcel
import android.os.Parcelable
import com.priveno.android.model.contact.Contact
import com.priveno.android.model.contact.ContactStatus
import com.priveno.android.model.contact.OptInStatus
import com.evvalor.countrycodepicker.Country

class Dispatcher(
    val firstName2: String,
    override val lastName: String,
    val phone2: String,
    val email2: String,
    override val country: Country,
    private var smsOptIn: Boolean,
    private var emailOptIn: Boolean,
    private var visible: Boolean,
    val blockEditing: Boolean
) : Contact(
    firstName2,
    lastName,
    email2,
    phone2,
    country,
    pinned = true,
    isHighlighted = emailOptIn,
    isVisible = visible,
    isBlocked = smsOptIn
) {
    /**
     * These getters return the constructor copies firstName2, phone2 and email2, so reads go to
     * this class's fields rather than to the values handed to the Contact constructor.
     */
    override val firstName: String get() = firstName2
    override val phone: String get() = phone2
    override val email: String get() = email2

    /**
     * The setter writes only the private field. The getter reads that same field back, so a later
     * read sees the new value.
     */
    override var isVisible: Boolean
        get() = visible
        set(value) {
            visible = value
        }

    override var isBlocked: Boolean
        get() = smsOptIn
        set(value) {
            smsOptIn = value
        }

    override var isHighlighted: Boolean
        get() = emailOptIn
        set(value) {
            emailOptIn = value
        }

    // Only the flags a dispatcher keeps are taken over; blockEditing stays as it is
    override fun copyWith(
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        country: Country,
        note: String?,
        isCheckedIn: Boolean,
        isTracked: Boolean,
        isHighlighted: Boolean,
        isNew: Boolean,
        isPushRegistered: Boolean,
        isAutoCalled: Boolean,
        isEveryoneAutoCall: Boolean,
        isVisible: Boolean,
        isBlocked: Boolean,
        status: ContactStatus,
        optInStatus: OptInStatus
    ): Contact = Dispatcher(
        firstName2 = firstName,
        lastName = lastName,
        phone2 = phone,
        email2 = email,
        country = country,
        smsOptIn = isBlocked,
        emailOptIn = isHighlighted,
        visible = isVisible,
        blockEditing = this.blockEditing
    )

    override fun describeContents() = 0

    /**
     * The order here, four strings, then country, then four ints, must match the argument order in
     * createFromParcel. isBlocked is written first so that it lands back in smsOptIn. For example,
     * a dispatcher with smsOptIn true, emailOptIn false and visible true writes 1, 0, 1, followed
     * by blockEditing.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(phone)
        parcel.writeString(email)
        parcel.writeParcelable(country, flags)
        parcel.writeInt(if(isBlocked) 1 else 0)
        parcel.writeInt(if(isHighlighted) 1 else 0)
        parcel.writeInt(if(isVisible) 1 else 0)
        parcel.writeInt(if(blockEditing) 1 else 0)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<Dispatcher> = object : Parcelable.Creator<Dispatcher> {
            // Every string and the country are asserted non-null, so a parcel missing any of them
            // throws NullPointerException here instead of producing a partial dispatcher.
            override fun createFromParcel(parcel: Parcel): Dispatcher =
                Dispatcher(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable<Country>(javaClass.classLoader)!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )

            override fun newArray(size: Int): Array<Dispatcher?> = arrayOfNulls(size)
        }
    }
}
