/*
 * Holds one contact's identity, phone, country and display and tracking flags, and derives from
 * them a list row model, a contact type, a full name, a formatted phone and an alert flag. Copies
 * go through copyWith, which subclasses override, so copy keeps the runtime subtype. equals and
 * hashCode are final and compare the whole field set, so a subclass instance equals a plain
 * Contact that holds the same values. Instances travel as Parcels, written field by field in a
 * fixed order.
 */
package com.priveno.android.model.contact

import android.os.Parcel
import android.os.Parcelable
import com.priveno.android.model.businessPortal.Dispatcher
import com.evvalor.countrycodepicker.Country
import app.contact.home.ContactHomeContactList
import app.contacts2.ParcelCreator
import util.FormatUtils

open class Contact(
    open val firstName: String,
    open val lastName: String,
    open val email: String,
    open val phone: String,
    open val country: Country,
    val note: String? = null,
    val pinned: Boolean = false,
    open var isSelected: Boolean = false,
    open var isHighlighted: Boolean = false,
    var alertsOn: Boolean = false,
    var locationOn: Boolean = false,
    var footstepsOn: Boolean = false,
    var mapViewOn: Boolean = false,
    open var isVisible: Boolean = false,
    open var isBlocked: Boolean = true,
    var status: ContactStatus = ContactStatus.Offline,
    val emergency: Boolean = false,
    val recentlyEmergency: Boolean = false,
    val optInStatus: OptInStatus = OptInStatus.Undefined
) : Parcelable {

    /**
     * Details navigation is turned off for call centers and dispatchers, which are recognised by
     * runtime type rather than by contactType.
     */
    fun toViewModel(): ContactHomeContactList {
        return ContactHomeContactList(
            this,
            canNavigateToDetails = !(this is CallCenter || this is Dispatcher)
        )
    }

    /**
     * emergency and recentlyEmergency are not parameters, so every copy keeps this instance's
     * values for both.
     */
    open fun copyWith(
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
        return Contact(
            firstName = firstName,
            lastName = lastName,
            email = email,
            phone = phone,
            country = country,
            note = note,
            pinned = pinned,
            isSelected = isSelected,
            isHighlighted = isHighlighted,
            alertsOn = alertsOn,
            locationOn = locationOn,
            footstepsOn = footstepsOn,
            mapViewOn = mapViewOn,
            isVisible = isVisible,
            isBlocked = isBlocked,
            status = status,
            emergency = emergency,
            recentlyEmergency = recentlyEmergency,
            optInStatus = optInStatus
        )
    }

    /**
     * Changes only the names and email; every other field is passed back unchanged to copyWith,
     * which a subclass may override.
     */
    fun copy(
        firstName: String = this.firstName,
        lastName: String = this.lastName,
        email: String = this.email
    ): Contact {
        return copyWith(
            firstName = firstName,
            lastName = lastName,
            email = email,
            phone = phone,
            country = country,
            note = note,
            pinned = pinned,
            isSelected = isSelected,
            isHighlighted = isHighlighted,
            alertsOn = alertsOn,
            locationOn = locationOn,
            footstepsOn = footstepsOn,
            mapViewOn = mapViewOn,
            isVisible = isVisible,
            isBlocked = isBlocked,
            status = status,
            optInStatus = optInStatus
        )
    }

    /**
     * The type check accepts any Contact, so subclass identity does not affect equality. Mutable
     * flags such as isSelected are compared, so equality and the hash change whenever one of those
     * vars is set.
     */
    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Contact) return false

        return firstName == other.firstName &&
            lastName == other.lastName &&
            email == other.email &&
            phone == other.phone &&
            country == other.country &&
            note == other.note &&
            pinned == other.pinned &&
            isSelected == other.isSelected &&
            isHighlighted == other.isHighlighted &&
            alertsOn == other.alertsOn &&
            locationOn == other.locationOn &&
            footstepsOn == other.footstepsOn &&
            mapViewOn == other.mapViewOn &&
            isVisible == other.isVisible &&
            isBlocked == other.isBlocked &&
            status == other.status &&
            emergency == other.emergency &&
            recentlyEmergency == other.recentlyEmergency &&
            optInStatus == other.optInStatus
    }

    /**
     * Order decides ties. A Dispatcher with blockEditing set, or any contact with emergency set,
     * is Emergency before the name check runs. A Dispatcher without blockEditing that is named
     * Call Center comes out as CallCenter, not Dispatcher. The name match is exact and
     * case-sensitive, so a first name of call gives PersonalContact.
     */
    internal val contactType: ContactType
        get() {
            return when {
                this is Dispatcher && this.blockEditing -> ContactType.Emergency
                emergency -> ContactType.Emergency
                firstName == "Call" && lastName == "Center" -> ContactType.CallCenter
                this is Dispatcher -> ContactType.Dispatcher
                else -> ContactType.PersonalContact
            }
        }

    /**
     * Folds the same fields as equals with a multiplier of 31, so contacts that compare equal also
     * hash equal; a null note contributes 0.
     */
    final override fun hashCode(): Int {
        var result = firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + country.hashCode()
        result = 31 * result + (note?.hashCode() ?: 0)
        result = 31 * result + pinned.hashCode()
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + isHighlighted.hashCode()
        result = 31 * result + alertsOn.hashCode()
        result = 31 * result + locationOn.hashCode()
        result = 31 * result + footstepsOn.hashCode()
        result = 31 * result + mapViewOn.hashCode()
        result = 31 * result + isVisible.hashCode()
        result = 31 * result + isBlocked.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + emergency.hashCode()
        result = 31 * result + recentlyEmergency.hashCode()
        result = 31 * result + (optInStatus.hashCode())
        return result
    }

    /**
     * Joins the names with one space, then trims. An empty last name gives Ann rather than Ann
     * with a trailing space, and two empty names give an empty string.
     */
    val fullName: String
        get() = arrayOf(firstName, lastName).joinToString(separator = " ").trim()

    /**
     * A number that already starts with + is taken as complete and returned unchanged; otherwise
     * the country's dial code and the raw number are handed to FormatUtils.
     */
    val formattedPhone: String
        get() =
            if (phone.startsWith("+"))
                phone
            else
                FormatUtils.formatPhone(country.dialCode, phone)

    val isAlerting: Boolean
        get() = emergency || recentlyEmergency

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes each field in a fixed order that the reading side must follow exactly. Booleans go
     * out as 1 or 0 ints, and note may be written as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(email)
        dest.writeString(phone)
        dest.writeParcelable(country, flags)
        dest.writeString(note)
        dest.writeInt(if (pinned) 1 else 0)
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeInt(if (isHighlighted) 1 else 0)
        dest.writeInt(if (alertsOn) 1 else 0)
        dest.writeInt(if (locationOn) 1 else 0)
        dest.writeInt(if (footstepsOn) 1 else 0)
        dest.writeInt(if (mapViewOn) 1 else 0)
        dest.writeInt(if (isVisible) 1 else 0)
        dest.writeInt(if (isBlocked) 1 else 0)
        dest.writeParcelable(status, flags)
        dest.writeInt(if (emergency) 1 else 0)
        dest.writeInt(if (recentlyEmergency) 1 else 0)
        dest.writeParcelable(optInStatus, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Contact> = ParcelCreator(20)
    }
}
