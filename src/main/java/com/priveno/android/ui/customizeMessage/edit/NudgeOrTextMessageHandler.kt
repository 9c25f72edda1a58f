/*
 * Serves two single-field messages, nudge and text, with one MessageHandler chosen by variant. It
 * has no title, and maxLength reports 50. The test send uses only the body. Save writes only the
 * field that matches the variant.
 */
package com.priveno.android.ui.customizeMessage.edit

import com.priveno.android.R
import handlers.MessageHandler
import app.user.User

/** Nudge: 0, Text: 1 */
class NudgeOrTextMessageHandler(user: User?, private val variant: Int) : MessageHandler() {

    /**
     * Value 1 reads the custom text message, and every other value, 0 included, reads the nudge
     * message. A null user or field gives an empty string.
     */
    private val text: String = when (variant) {
        1 -> user?.customTextMessage.orEmpty()
        else -> user?.customNudgeMessage.orEmpty()
    }

    override fun hasTitle(): Boolean = false
    override fun labelRes(): Int = R.string.message_text
    override fun hintRes(): Int = R.string.enter_custom_message_hint
    override fun errorRes(): Int = R.string.enter_text_message_error
    /**
     * 0 picks the nudge label, and any other value picks the text label.
     */
    override fun buttonRes(): Int = if (variant == 0) R.string.switch_nudge else R.string.switch_text
    override fun maxLength(): Int = 50

    override fun titleText(): String = ""
    override fun bodyText(): String = text

    override suspend fun sendTest(vm: CustomizeMessageViewModel, title: String?, body: String?) {
        // The title argument is ignored, and a null body is sent as an empty string.
        vm.notificationUseCase.sendTestSmsEmergency(body.orEmpty())
    }

    override suspend fun save(vm: CustomizeMessageViewModel, title: String?, body: String?) {
        // Here 0 saves the nudge message and every other value saves the text message. This
        // matches the button label, not the load at construction, which tests for 1.
        when (variant) {
            0 -> vm.userUseCase.updateUserDetails(customNudgeMessage = body)
            else -> vm.userUseCase.updateUserDetails(customTextMessage = body)
        }
    }
}
