package user

import G7.g_2
import app.user.AffiliatedDetails

/**
 * Every parameter has a default, so a no-argument constructor exists. The zipCode value is stored
 * under the key "zip".
 */
data class AffiliatedDetailsDbo(
	@get:g_2("city")
	@set:g_2("city")
	var city: String? = "",
	@get:g_2("country")
	@set:g_2("country")
	var country: String? = "",
	@get:g_2("address")
	@set:g_2("address")
	var address: String? = "",
	@get:g_2("state")
	@set:g_2("state")
	var state: String? = "",
	@get:g_2("zip")
	@set:g_2("zip")
	var zipCode: String? = ""
) {
	/**
	 * primaryAddress from the domain model is stored as address.
	 */
	constructor(affiliatedDetails: AffiliatedDetails) : this(affiliatedDetails.city, affiliatedDetails.country, affiliatedDetails.primaryAddress, affiliatedDetails.state, affiliatedDetails.zipCode)
}
