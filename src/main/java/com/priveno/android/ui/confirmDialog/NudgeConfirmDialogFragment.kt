/*
 * Shows a two-button confirmation dialog whose actions are passed in as lambdas by the caller.
 * Both callbacks must be assigned before a button is tapped, because reading an unassigned
 * lateinit property throws. Each click handler runs the caller's callback first and only then
 * closes the dialog.
 */
package com.priveno.android.ui.confirmDialog

import databinding.FragmentNudgeConfirmBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import viewutils.onClick

/**
 * Dialog with two buttons: nudge runs [onConfirm] (HomeTabFragment sends the nudge), cancel runs
 * [onDismiss]; both then close the dialog.
 */
class NudgeConfirmDialogFragment : DialogFragment() {
    lateinit var binding: FragmentNudgeConfirmBinding

    lateinit var onConfirm: () -> Unit

    lateinit var onDismiss: () -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        parentView: ViewGroup?,
        savedState: Bundle?
    ): View {

        // The binding is inflated here, so onViewCreated can rely on it being set when it
        // registers the click handlers.
        binding = FragmentNudgeConfirmBinding.inflate(inflater, parentView, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        onClick({
            onConfirm()
            dismiss()
        }, binding.buttonNudge)

        onClick({
            onDismiss()
            dismiss()
        }, binding.buttonCancel)
    }
}
