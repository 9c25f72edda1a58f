/*
 * kotlinx.serialization model of the same address, with address and zip keys renamed. Every field
 * is nullable and defaults to null, so missing JSON keys decode without error.
 */
package user

import app.user.AffiliatedDetails
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.priveno.android.network.model.authorization.AffiliatedDetailsDto")
data class AffiliatedDetailsDto(
	val city: String? = null,
	val country: String? = null,
	@SerialName("address")
	val primaryAddress: String? = null,
	val state: String? = null,
	@SerialName("zip")
	val zipCode: String? = null
) {
	/**
	 * orEmpty replaces each null with an empty string.
	 */
	fun toAffiliatedDetails() = AffiliatedDetails(
		city = city.orEmpty(),
		country = country.orEmpty(),
		primaryAddress = primaryAddress.orEmpty(),
		state = state.orEmpty(),
		zipCode = zipCode.orEmpty()
	)
}
