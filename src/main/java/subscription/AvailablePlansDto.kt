package subscription

import kotlinx.serialization.Serializable

/** The store product ids of the plans that the back end offers, per store. */
@Serializable
data class AvailablePlansDto(val android: List<String> = emptyList())
