/*
 * Holds one alert record with sender, optional message and email text, type flags and group names.
 * isExpanded is display state, and withExpanded yields a copy that differs only in that flag.
 */
package alerthistory

data class AlertHistoryData(
        val id: String,
        val date: String?,
        val time: String?,
        val senderName: String,
        val messageText: String?,
        val emailSubject: String?,
        val emailMessage: String?,
        val isCall: Boolean,
        val isEmailMessage: Boolean,
        val isTextMessage: Boolean,
        val typeText: String,
        val groupNames: List<String>,
        val isExpanded: Boolean
) {
    /**
     * Returns a new object instead of mutating, so the old and new values compare unequal under
     * the data-class equals, which includes isExpanded.
     */
    fun withExpanded(isExpanded: Boolean): AlertHistoryData {
        return AlertHistoryData(id, date, time, senderName, messageText, emailSubject, emailMessage, isCall, isEmailMessage, isTextMessage, typeText, groupNames, isExpanded)
    }

    override fun toString(): String {
        return "OrganizationAlertHistoryDataModel(id=$id, date=$date, time=$time, senderName=$senderName, " +
                "messageText=$messageText, emailSubject=$emailSubject, emailMessage=$emailMessage, " +
                "isCall=$isCall, isEmailMessage=$isEmailMessage, isTextMessage=$isTextMessage, " +
                "typeText=$typeText, groupNames=$groupNames, isExpanded=$isExpanded)"
    }
}
