/*
 * Firebase Realtime Database record of an affiliated address, mapped through PropertyName on both
 * getter and setter, so zipCode is stored under "zip". Because every parameter has a default,
 * Kotlin generates the no-argument constructor Firebase needs to deserialize.
 */
package user

import com.google.firebase.database.PropertyName
import app.user.AffiliatedDetails

data class AffiliatedDetailsDbo(
	@get:PropertyName("city")
	@set:PropertyName("city")
	var city: String? = "",
	@get:PropertyName("country")
	@set:PropertyName("country")
	var country: String? = "",
	@get:PropertyName("address")
	@set:PropertyName("address")
	var address: String? = "",
	@get:PropertyName("state")
	@set:PropertyName("state")
	var state: String? = "",
	@get:PropertyName("zip")
	@set:PropertyName("zip")
	var zipCode: String? = ""
) {
	/**
	 * Arguments are positional and must follow the primary constructor's order. Here
	 * primaryAddress is stored as address.
	 */
	constructor(affiliatedDetails: AffiliatedDetails) : this(affiliatedDetails.city, affiliatedDetails.country, affiliatedDetails.primaryAddress, affiliatedDetails.state, affiliatedDetails.zipCode)
}
