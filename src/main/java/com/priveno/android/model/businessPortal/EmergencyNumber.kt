/*
 * Models an emergency number as a Contact that is passed an empty email and fixed flags: pinned,
 * and not highlighted, visible or blocked. It adds a confirmed flag of its own. @Parcelize
 * generates the parceling code from the primary-constructor properties.
 */
package com.priveno.android.model.businessPortal

import com.priveno.android.model.contact.Contact
import com.priveno.android.model.contact.ContactStatus
import com.priveno.android.model.contact.OptInStatus
import com.evvalor.countrycodepicker.Country
import kotlinx.parcelize.Parcelize

@Parcelize
class EmergencyNumber(
    override val firstName: String,
    override val lastName: String,
    override val phone: String,
    override val country: Country,
    val confirmed: Boolean
) : Contact(
    firstName,
    lastName,
    "",
    phone,
    country,
    pinned = true,
    isHighlighted = false,
    isVisible = false,
    isBlocked = false,
) {
    /**
     * Uses only firstName, lastName, phone and country from the arguments, and drops email and
     * every other flag. confirmed is carried over from this instance, so a copy never changes it.
     */
    override fun copyWith(
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        country: Country,
        knox: String?,
        number2StepsActivated: Boolean,
        discreet: Boolean,
        noLimit: Boolean,
        addPayLocked: Boolean,
        alert3DayInactiveSent: Boolean,
        alert1DayInactiveSent: Boolean,
        alert6HoursInactiveSent: Boolean,
        alert12HoursInactiveSent: Boolean,
        consent2StepsNulls: Boolean,
        status: ContactStatus,
        optInStatus: OptInStatus
    ) = EmergencyNumber(
        firstName = firstName,
        lastName = lastName,
        phone = phone,
        country = country,
        confirmed = confirmed,
    )
}
