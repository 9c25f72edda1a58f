/*
 * Nullable, serializable holder for a trial-ending warning, converted into the non-null
 * TrialWarning by toSubscriptionTrialEndingWarning.
 */
package usermodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.plans.TrialWarning

@Serializable
@SerialName("com.priveno.android.network.model.user.SubscriptionTrialEndingWarningDbo")
data class SubscriptionTrialEndingWarningDbo(
    private var startDate: Long? = null,
    private var endDate: Long? = null,
    var isVisible: Boolean? = null,
    var warningText: String? = null,
) {

    /**
     * Prints all four properties in declaration order, with unset values shown as null.
     */
    override fun toString(): String {
        return "SubscriptionTrialEndingWarningDbo(" +
                "startDate=$startDate, " +
                "endDate=$endDate, " +
                "isVisible=$isVisible, " +
                "warningText=$warningText)"
    }

    /**
     * Nulls become isVisible false, empty text and the widest window, so a null startDate maps to
     * Long.MIN_VALUE and a null endDate to Long.MAX_VALUE.
     */
    fun toSubscriptionTrialEndingWarning(): TrialWarning = TrialWarning(
        isVisible = this.isVisible ?: false,
        warningText = this.warningText ?: "",
        startDate = this.startDate ?: Long.MIN_VALUE,
        endDate = this.endDate ?: Long.MAX_VALUE,
    )
}
