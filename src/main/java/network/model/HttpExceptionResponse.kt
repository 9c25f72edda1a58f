/*
 * Serializable error payload whose message may be absent, so it is nullable.
 */
package network.model

import kotlinx.serialization.Serializable

@Serializable
class HttpExceptionResponse (
    val message: String?,
)
