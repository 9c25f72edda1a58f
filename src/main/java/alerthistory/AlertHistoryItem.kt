/*
 * Wraps one alert with an optional AlertStatus and a millisecond timestamp, and renders that
 * timestamp as a date or time string in the default locale and time zone. isWithinLastTwoDays
 * checks the same timestamp against a cutoff at midnight two days back.
 */
package alerthistory

import com.priveno.android.model.home.homeTab.AlertStatus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class AlertHistoryItem(
        val status: AlertStatus?,
        val name: String,
        val subtitle: String?,
        val detail: String?,
        val timestamp: Long
) {
    fun formatDate(): String {
        // Any failure while formatting yields an empty string instead of an exception.
        return try {
            val formatter = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
            formatter.format(Date(timestamp))
        } catch (error: Throwable) {
            ""
        }
    }

    fun formatTime(): String {
        return try {
            // hh is the 12-hour clock and a is the AM/PM marker, so 13:05 renders like 01:05PM in
            // an English locale.
            val formatter = SimpleDateFormat("hh:mma", Locale.getDefault())
            formatter.format(Date(timestamp))
        } catch (error: Throwable) {
            ""
        }
    }

    fun isWithinLastTwoDays(): Boolean {
        val currentDate = Calendar.getInstance()
        Calendar.getInstance(TimeZone.getTimeZone("UTC"))

        // Steps back two calendar days, then zeroes the time fields; at 15:00 on the 10th the
        // cutoff becomes 00:00 on the 8th, local time.
        currentDate.add(Calendar.DATE, -2)
        currentDate.set(Calendar.MILLISECOND, 0)
        currentDate.set(Calendar.SECOND, 0)
        currentDate.set(Calendar.MINUTE, 0)
        currentDate.set(Calendar.HOUR_OF_DAY, 0)
        return timestamp >= currentDate.timeInMillis
    }
}
