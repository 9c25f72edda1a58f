/*
 * Turns a click on either message action into a view-model event. The event carries the current
 * subject and message read from the fragment's title and message inputs. The kind value picks the
 * event: 0 sends an EmailDraft and every other value sends an EmailTestDraft.
 */
package com.priveno.android.ui.customizeMessage.edit

import android.view.View
import app.navigation2.EmailDraft
import app.navigation2.EmailTestDraft

/**
 * Click listener for the two message actions; [kind] selects which event is sent.
 */
class MessageActionClickListener(
    private val fragment: CustomizeMessageFragment,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // The view model is taken from the fragment's delegate on each click, not stored
                // in the listener.
                val vm = fragment.viewModelDelegate.value
                // Read from visible views
                val subject: String? = fragment.binding.titleInput.text?.toString()
                // Either value is null when the input's text is null, and it is passed on as is.
                val message: String? = fragment.binding.messageInput.text?.toString()
                vm.handleEvent(EmailDraft(subject = subject, message = message))
            }
            else -> {
                val vm = fragment.viewModelDelegate.value
                val subject: String? = fragment.binding.titleInput.text?.toString()
                val message: String? = fragment.binding.messageInput.text?.toString()
                vm.handleEvent(EmailTestDraft(subject = subject, message = message))
            }
        }
    }
}
