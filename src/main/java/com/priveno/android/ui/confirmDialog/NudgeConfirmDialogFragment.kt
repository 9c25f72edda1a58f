package com.priveno.android.ui.confirmDialog

import Rd.a_2
import databinding.FragmentNudgeConfirmBinding
import service.WebService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import z7.u0_2

/**
 * Dialog with two buttons, a nudge and a cancel, that both only close the dialog; neither does
 * anything more.
 */
class NudgeConfirmDialogFragment : DialogFragment() {
    lateinit var binding: FragmentNudgeConfirmBinding

    lateinit var args: a_2

    lateinit var webService: WebService

    override fun onCreateView(
        inflater: LayoutInflater,
        parentView: ViewGroup?,
        savedState: Bundle?
    ): View {

        binding = FragmentNudgeConfirmBinding.inflate(inflater, parentView, false)

        return binding.root
    }

    /**
     * binding is set in onCreateView, which runs before this, so both buttons exist here.
     */
    override fun onViewCreated(view: View, savedState: Bundle?) {
        u0_2.I({
            dismiss()
        }, binding.buttonNudge)

        u0_2.I({
            dismiss()
        }, binding.buttonCancel)
    }
}
