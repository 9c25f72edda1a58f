package com.priveno.android.utils.inappropriate

import android.content.DialogInterface
import app.ui.binding.TextInputBinding
import com.priveno.android.extensions.withCoroutine

/** The report dialog's send button: runs the confirm action with the reason typed in the dialog. */
class ReportDialogClickListener(
    private val confirmAction: suspend (String) -> Unit,
    private val binding: TextInputBinding,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val reason = binding.input.text?.toString().orEmpty()
        withCoroutine { confirmAction(reason) }
    }
}
