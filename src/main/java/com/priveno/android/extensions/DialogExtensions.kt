package com.priveno.android.extensions

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment

/** Shows [message] under an optional [title] with one button; [onDismiss] runs when it is tapped. */
fun Context.showMessageDialog(
    message: String?,
    title: String? = null,
    buttonText: String? = null,
    onDismiss: () -> Unit = DefaultPopupAction1
) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(buttonText ?: getString(android.R.string.ok)) { _, _ -> onDismiss() }
        .show()
}

fun Fragment.showMessageDialog(
    message: String?,
    title: String? = null,
    buttonText: String? = null,
    onDismiss: () -> Unit = DefaultPopupAction1
) = requireContext().showMessageDialog(message, title, buttonText, onDismiss)

/** Asks to confirm: [onConfirm] runs on the confirm button, [onCancel] on the other one. */
fun Fragment.showConfirmDialog(
    title: String?,
    message: String?,
    ctaText: String? = null,
    cancelText: String? = null,
    onConfirm: () -> Unit = DefaultPopupAction1,
    onCancel: () -> Unit = DefaultPopupAction1
) {
    val context = requireContext()
    AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(ctaText ?: context.getString(android.R.string.ok)) { _, _ -> onConfirm() }
        .setNegativeButton(cancelText ?: context.getString(android.R.string.cancel)) { _, _ -> onCancel() }
        .show()
}

/** Shows the string resource [message] as a short toast over [fragment]. */
fun showToast(message: Int, fragment: Fragment) {
    Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
}

/** Shows the [title] and [message] resources with one [button]; [onClick] runs when it is tapped. */
fun Fragment.showActionDialog(title: Int, message: Int, button: Int, onClick: () -> Unit): AlertDialog =
    AlertDialog.Builder(requireContext())
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(button) { _, _ -> onClick() }
        .show()
