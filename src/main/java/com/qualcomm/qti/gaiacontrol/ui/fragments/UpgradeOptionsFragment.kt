/*
 * Shows the OTA upgrade options screen: the current and new versions and the release notes, read
 * from the hosting UpgradeActivity, plus back and update buttons that call the host's
 * UpgradeListener. The listener is taken in onAttach, so it is set before onCreateView reads it.
 * If the host is no UpgradeListener, the texts stay empty and the buttons do nothing.
 */
package com.qualcomm.qti.gaiacontrol.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.qualcomm.qti.gaiacontrol.activities.UpgradeActivity
import ui.ota.OtaUpgradeOptionsBinding
import app.upgrade.UpgradeListener

class UpgradeOptionsFragment : Fragment() {

    lateinit var binding: OtaUpgradeOptionsBinding
    /**
     * Stays null when the host context does not implement UpgradeListener. The casts in
     * onCreateView need any non-null listener to be an UpgradeActivity.
     */
    var listener: UpgradeListener? = null
    var startTime: Long = 0
    var endTime: Long = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UpgradeListener) {
            this.listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = OtaUpgradeOptionsBinding.inflate(inflater, container)
        System.err.println("mListener?.releaseNotes: ${listener?.let { (it as UpgradeActivity).releaseNotes ?: "" }}")

        val updateBtn = binding.updateBtn
        val backBtn = binding.backBtn

        backBtn.isEnabled = true

        backBtn.setOnClickListener {
            listener?.updateCanceled()
        }
        binding.currentVersion.text = (listener as UpgradeActivity?)?.currentVersion ?: ""
        binding.updateVersion.text = (listener as UpgradeActivity?)?.newVersion ?: ""

        // Turns literal backslash-n pairs into line breaks, so "Fix A\nFix B" shows as two lines.
        // Missing notes give an empty text.
        binding.updateReleaseNotes.text = (listener as UpgradeActivity?)?.releaseNotes?.replace("\\n", "\n") ?: ""
        // All four progress views start hidden, so only the version details and the buttons are
        // visible.
        binding.circleProgressBar.visibility = View.GONE
        binding.updateProgressBar.visibility = View.GONE
        binding.updateProgressLabel.visibility = View.GONE
        binding.updateProgressTime.visibility = View.GONE
        updateBtn.isEnabled = true
        updateBtn.setOnClickListener {
            listener?.startUpdate()
        }

        return binding.root
    }

    /**
     * The uid, when given, is appended in parentheses, e.g. "Saved" with uid 42 shows "Saved (42)".
     */
    fun showToast(message: String, motherObjectUid: String?) {
        Toast.makeText(requireContext(), if (motherObjectUid == null) message else "$message ($motherObjectUid)", Toast.LENGTH_LONG).show()
    }
}
