/*
 * Identifies an event by eventId alone; equals and hashCode use only that string, so keys with the
 * same id count as one.
 */
package model.key

class EventKey(val eventId:String):ContentKey {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventKey) return false

        if (eventId != other.eventId) return false

        return true
    }

    override fun hashCode(): Int {
        return eventId.hashCode()
    }

    override fun toString(): String {
        return "Event(eventId=$eventId)"
    }

}
