/*
 * Turns the gap between two millisecond timestamps into a label such as "Just now", "5 minutes
 * ago", "3 hours ago", "Yesterday" or "4 days ago". Days and hours are rounded to the nearest
 * unit, while minutes are truncated.
 */
package app.event.comments

import java.util.concurrent.TimeUnit

/** The "time ago" label under each comment. */
object TimeAgo {
    @JvmStatic
    fun timeAgo(createdAt: Long, currentTime: Long): String {
        val diff = currentTime - createdAt

        val days = TimeUnit.MILLISECONDS.toDays(diff)
        val hours = TimeUnit.MILLISECONDS.toHours(diff)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(diff)

        // These are the leftover hours past whole days and minutes past whole hours. For example,
        // 1 day 13 h rounds to "2 days ago", while 1 day 5 h gives "Yesterday".
        val remainingHours = TimeUnit.MILLISECONDS.toHours(diff - TimeUnit.DAYS.toMillis(days))
        val remainingMinutes =
            TimeUnit.MILLISECONDS.toMinutes(diff - TimeUnit.HOURS.toMillis(hours))

        // A zero or negative gap falls through every branch to "Just now".
        return when {
            days > 0 -> formatTimeUnit(
                "day",
                "Yesterday", // specifically handle yesterday
                days + if (remainingHours >= 12) 1 else 0
            )

            hours > 0 -> formatTimeUnit("hour", null, hours + if (remainingMinutes >= 30) 1 else 0)
            minutes > 0 -> formatTimeUnit("minute", null, minutes)
            else -> "Just now"
        }
    }

    @JvmStatic
    fun formatTimeUnit(unit: String, yesterdayLabel: String?, value: Long): String {
        return when {
            value == 1L && yesterdayLabel != null -> yesterdayLabel
            else -> "$value ${unit}${if (value != 1L) "s" else ""} ago"
        }
    }
}
