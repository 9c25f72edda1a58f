/*
 * An immutable holder of one session identifier; equality and hashing compare only sessionId.
 */
package app.session

data class SessionDetails(
    val sessionId: String
)
