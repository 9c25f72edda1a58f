/*
 * Identifies a comment by its event id and comment id. Equality needs both strings to match and
 * the hash combines both, so keys built from the same pair find the same map or set entry.
 */
package model.key

class CommentKey(val eventId: String, val commentId: String):ContentKey {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommentKey) return false

        if (eventId != other.eventId) return false
        if (commentId != other.commentId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = 31 * result + commentId.hashCode()
        return result
    }

    override fun toString(): String {
        return "Comment(eventId=$eventId, commentId=$commentId)"
    }

}
