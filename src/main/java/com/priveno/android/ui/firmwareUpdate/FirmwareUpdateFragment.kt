/*
 * Runs the firmware update screen, where button clicks become events sent to
 * FirmwareUpdateViewModel and two flows from the view model drive the screen back. eventChannel
 * carries one-off signals that show or hide the loader overlay, or leave the screen when the
 * connection is lost. uiStateReader carries the state that sets the buttons, labels and progress
 * bar. Each state branch sets the visibility of the same views, so what is shown follows the
 * latest state rather than the order of states. In every state the selected-file label shows the
 * name of the beacon saved in the injected AppPreferences.
 */
package com.priveno.android.ui.firmwareUpdate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.extensions.showActionDialog
import dagger.hilt.android.AndroidEntryPoint
import databinding.FirmwareUpdateBinding
import firmwareupdate.ActivityStartUpdate
import firmwareupdate.ConnectionLostState
import firmwareupdate.IdleState
import firmwareupdate.ProgressEmptyState
import firmwareupdate.ProgressState
import firmwareupdate.ResetEvent
import firmwareupdate.StartEvent
import firmwareupdate.StartedState
import firmwareupdate.StopEvent
import firmwareupdate.StoppedState
import firmwareupdate.TimeoutState
import javax.inject.Inject
import kotlinx.coroutines.flow.onEach
import navigation.navigateBack
import app.storage.AppPreferences
import util.StreamUtils.setOnClick as onClick

@AndroidEntryPoint
class FirmwareUpdateFragment : Hilt_FirmwareUpdateFragment() {

    /**
     * Scoped to this fragment by viewModels(), so the click handlers and both collected flows
     * share one instance.
     */
    private val viewModel: FirmwareUpdateViewModel by viewModels()
    /**
     * Set in createContentView and read in onViewCreated, so inflation must happen first.
     */
    private lateinit var binding: FirmwareUpdateBinding

    /**
     * Field-injected by Hilt and read in each state branch for the saved beacon name.
     */
    @Inject
    lateinit var preferences: AppPreferences

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves the root unattached, and the returned view is handed back to the
        // caller.
        val root = inflater.inflate(R.layout.firmware_update_fragment, container, false)
            .also {
                binding = FirmwareUpdateBinding.bind(it)
            }

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            onClick({
                viewModel.handleEvent(StartEvent)
            }, topAppBar.buttonOpenFile)
            // ActivityStartUpdate and ResetEvent take the current activity, and requireActivity
            // throws if the fragment is detached, so these clicks only work while it is attached.
            onClick({
                viewModel.handleEvent(ActivityStartUpdate(requireActivity()))
            }, buttonUploadFile)
            onClick({
                showActionDialog(
                        R.string.firmware_update_screen_title,
                        R.string.firmware_update_screen_message,
                        android.R.string.ok
                ) {}
            }, buttonInfo)
            onClick({
                // syncToDevice is visible only in ProgressEmptyState, so this reset can only be
                // sent after the bar reaches 100.
                viewModel.handleEvent(ResetEvent(requireActivity()))
            }, syncToDevice)
            onClick({
                // The overlay is not hidden here; it disappears only when StoppedState arrives on
                // eventChannel.
                viewModel.handleEvent(StopEvent)
            }, loaderContainer.buttonPause)
            onClick({
            }, loaderContainer.buttonMinimize)
        }

        // Toolbar setup with the screen title
        requireActivity().title = getString(com.priveno.android.R.string.firmware_update_screen_title)

        // Events change only the loader overlay, and ConnectionLostState leaves the screen
        // instead.
        viewModel.eventChannel.onEach { event ->
            when (event) {
                ConnectionLostState -> navigateBack()
                StartedState -> binding.loaderContainer.root.isVisible = true
                StoppedState -> binding.loaderContainer.root.isGone = true
            }
        }.collectWithLifecycle(viewLifecycleOwner)

        // Each branch writes the same controls, so no leftover enabled or visible flag carries
        // over from the previous state.
        viewModel.uiStateReader.onEach { state ->
            when (state) {
                is ProgressState -> {
                    binding.apply {
                        topAppBar.buttonOpenFile.isEnabled = false
                        topAppBar.label.setText(R.string.action_open)
                        syncingStatus.isVisible = true
                        // The raw progress fills the data_store_state text, while the bar gets it
                        // converted with toInt.
                        syncingStatus.text = getString(R.string.data_store_state, state.progress)
                        // Falls back to an empty label when getSavedBeacon returns null.
                        val file = preferences.getSavedBeacon()?.name ?: ""
                        selectedFirmware.text = file
                        firmwareProgress.progress = state.progress.toInt()
                        // The upload button stays visible but disabled during a transfer, so a
                        // second upload cannot start.
                        buttonUploadFile.isEnabled = false
                        buttonUploadFile.isVisible = true
                        syncToDevice.isGone = true
                    }
                }

                IdleState -> {
                    binding.apply {
                        topAppBar.buttonOpenFile.isEnabled = true
                        topAppBar.label.setText(R.string.action_open)
                        syncingStatus.isGone = true
                        val file = preferences.getSavedBeacon()?.name ?: ""
                        selectedFirmware.text = file
                        firmwareProgress.progress = 0
                        buttonUploadFile.isEnabled = true
                        buttonUploadFile.isVisible = true
                        syncToDevice.isGone = true
                    }
                }

                // The transfer is done: the bar is fixed at 100, the upload button is gone, and
                // syncToDevice is offered as the next step.
                ProgressEmptyState -> {
                    binding.apply {
                        topAppBar.buttonOpenFile.isEnabled = false
                        topAppBar.label.setText(R.string.action_open)
                        syncingStatus.isGone = true
                        val file = preferences.getSavedBeacon()?.name ?: ""
                        selectedFirmware.text = file
                        firmwareProgress.progress = 100
                        buttonUploadFile.isGone = true
                        syncToDevice.isVisible = true
                    }
                }

                // A timeout also fixes the bar at 100 but shows data_no_file, leaving open and
                // upload disabled and sync hidden.
                TimeoutState -> {
                    binding.apply {
                        topAppBar.buttonOpenFile.isEnabled = false
                        topAppBar.label.setText(R.string.action_open)
                        syncingStatus.isVisible = true
                        syncingStatus.setText(R.string.data_no_file)
                        val file = preferences.getSavedBeacon()?.name ?: ""
                        selectedFirmware.text = file
                        firmwareProgress.progress = 100
                        buttonUploadFile.isEnabled = false
                        buttonUploadFile.isVisible = true
                        syncToDevice.isGone = true
                    }
                }
            }
        }.collectWithLifecycle(viewLifecycleOwner)
    }
}
