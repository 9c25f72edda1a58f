/*
 * Carries an HTTP request's method, URL, headers, string-only body and request identifier for
 * serialization.
 */
package network.model

import kotlinx.serialization.Serializable

@Serializable
data class HalRequestDto(
    val method: String,
    val body: Map<String, String>,
    val headers: Map<String, String>,
    val url: String,
    val requestUuid: String
)
