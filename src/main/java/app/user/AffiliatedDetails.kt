/*
 * Plain holder for the city, country, primaryAddress, state and zipCode strings.
 */
package app.user

data class AffiliatedDetails(
    val city: String,
    val country: String,
    val primaryAddress: String,
    val state: String,
    val zipCode: String
)
