package handlers

import com.priveno.android.R
import com.priveno.android.ui.customizeMessage.edit.CustomizeMessageViewModel

/**
 * One kind of custom message (email, nudge or text) on the customize-message screen: its labels,
 * limit and saved texts, and how it is saved and tested.
 */
abstract class MessageHandler {
    abstract fun hasTitle(): Boolean
    abstract fun labelRes(): Int
    abstract fun hintRes(): Int
    abstract fun errorRes(): Int
    abstract fun buttonRes(): Int

    /** The body's character limit; -1 for none. */
    abstract fun maxLength(): Int
    abstract fun titleText(): String
    abstract fun bodyText(): String
    abstract suspend fun sendTest(vm: CustomizeMessageViewModel, title: String?, body: String?)
    abstract suspend fun save(vm: CustomizeMessageViewModel, title: String?, body: String?)

    /** The message shown once a test has been sent. */
    open fun successMessageId(): Int = R.string.test_message_sent
}
