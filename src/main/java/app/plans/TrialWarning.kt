/*
 * Holds a trial-ending warning: whether to show it, its text, and an inclusive start and end time
 * that Subscription compares against the current time in seconds.
 */
package app.plans

data class TrialWarning(
    val isVisible: Boolean,
    val warningText: String,
    val startDate: Long,
    val endDate: Long
) {

    /**
     * Replaces each literal backslash-n pair in warningText with a real line break for display.
     */
    val displayText: String = warningText.replace("\\n", "\n")

    /**
     * Hashes the four constructor fields, the same ones the generated equals compares, so equal
     * warnings hash alike; the derived displayText is left out.
     */
    override fun hashCode(): Int {
        var result = startDate.hashCode()
        result = 31 * result + endDate.hashCode()
        result = 31 * result + isVisible.hashCode()
        return 31 * result + warningText.hashCode()
    }

    override fun toString(): String =
        "SubscriptionTrialEndingWarning(startDate=$startDate, endDate=$endDate, isVisible=$isVisible, warningText=$warningText)"

}
