/*
 * Supplies the email version of MessageHandler, the only one shown with a title, which here holds
 * the mail subject. Subject and body come from the given user once at construction, with an empty
 * string when the user or the field is null. sendTest passes the edited pair to the notification
 * repository, and save stores it in the user's custom mail fields.
 */
package com.priveno.android.ui.customizeMessage.edit

import com.priveno.android.R
import handlers.MessageHandler
import app.user.User

class EmailMessageHandler(user: User?) : MessageHandler() {

    private val title: String = user?.customMailSubject.orEmpty()
    private val body: String = user?.customMailMessage.orEmpty()

    override fun hasTitle(): Boolean = true
    override fun labelRes(): Int = R.string.send_alert_subject
    override fun hintRes(): Int = R.string.mail_body
    override fun errorRes(): Int = R.string.enter_mail_body_error
    override fun buttonRes(): Int = R.string.switch_mail
    /**
     * Returns -1, where the nudge/text handler returns 50.
     */
    override fun maxLength(): Int = -1

    override fun titleText(): String = title
    override fun bodyText(): String = body

    override suspend fun sendTest(vm: CustomizeMessageViewModel, title: String?, body: String?) {
        vm.notificationRepository.sendTestEmailEmergency(title, body)
    }

    override suspend fun save(vm: CustomizeMessageViewModel, title: String?, body: String?) {
        vm.userUseCase.updateUserDetails(customMailSubject = title, customMailMessage = body)
    }
}
