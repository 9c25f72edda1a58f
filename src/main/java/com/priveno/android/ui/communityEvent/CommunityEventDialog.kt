/*
 * Shows one community event in a bottom sheet dialog and turns its view model's output into UI.
 * onViewCreated wires view clicks to view model handlers, starts collecting the state and action
 * flows on the view lifecycle, and only then asks for the event to load, so both collectors exist
 * before loading begins. State drives the progress indicator, the content views or an error
 * dialog, while each action maps to one effect: closing, reporting, navigating back with an id,
 * sharing, hiding or showing the dialog, or opening media. The video player reached through
 * ExoPlayerHelper is released when the fragment is destroyed.
 */
package com.priveno.android.ui.communityEvent

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.priveno.android.extensions.showMessageDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.utils.inappropriate.InappropriateManager
import com.priveno.android.utils.videoPlayer.ExoPlayerHelper
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.CardProgressBinding
import eventdialog.CommunityEventEffect.Close as CloseDialog
import eventdialog.CommunityEventState.Error as CommunityEventError
import eventdialog.CommunityEventState.Loaded as CommunityEventLoaded
import eventdialog.CommunityEventState.Loading as CommunityEventLoading
import eventdialog.CommunityEventState
import eventdialog.CommunityEventEffect.HideDialog
import eventdialog.CommunityEventEffect.OpenComments as OpenEventDetail
import eventdialog.CommunityEventEffect.OpenVideoFullScreen
import eventdialog.CommunityEventEffect.Report as ReportEvent
import eventdialog.CommunityEventEffect.Share as ShareEvent
import eventdialog.CommunityEventEffect.ShowDialog
import eventdialog.CommunityEventEffect.ShowImage
import eventviews.populateViews
import app.imageviewer.ImageDialog
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import model.key.EventKey
import sharing.createShareIntent
import util.StreamUtils.setOnClick as onClick

@AndroidEntryPoint
class CommunityEventDialog : Hilt_CommunityEventDialog() {

    @Inject
    lateinit var inappropriateManager: InappropriateManager

    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes
     * while the binding does not.
     */
    private val viewModel: CommunityEventDialogViewModel by viewModels()
    private lateinit var binding: CardProgressBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every later callback reads binding, so none of them may run before this assignment.
        binding = CardProgressBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        // ExoPlayerHelper is used statically, so its player is not tied to this view; releasing it
        // here frees it when the dialog goes away.
        ExoPlayerHelper.release()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Pads the root's bottom by the system bar inset so content clears the navigation bar;
        // returning insets unchanged lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { root, insets ->
            root.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            insets
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // Clicks only notify the view model; the resulting behaviour arrives back as actions
            // in setupObservers.
            onClick({ viewModel.onCloseClicked() }, image)
            onClick({ viewModel.onMoreClicked() }, content.icon)
            onClick({ viewModel.onShareClicked() }, content.sixthText)
            onClick({ viewModel.onEventClicked() }, content.card)
            onClick({ viewModel.onReportClicked() }, content.eighthText)
        }

        setupObservers()

        viewModel.loadEvent()
    }

    private fun setupObservers() {
        // Both flows collect against viewLifecycleOwner, so rendering is tied to the view's
        // lifetime rather than the fragment's.
        viewModel
            .state
            .onEach { state -> renderState(state) }
            .collectWithLifecycle(viewLifecycleOwner)

        viewModel
            .actions
            .onEach { action ->
                when (action) {
                    CloseDialog -> collapseSheet()
                    is ReportEvent -> inappropriateManager.report(requireContext(), EventKey(action.id))
                    is OpenEventDetail -> {
                        // The id is set on the previous entry after dismissing; if there is no
                        // previous entry, the safe calls drop it without error.
                        dismiss()
                        // Hands the event back to the previous screen
                        findNavController().previousBackStackEntry?.savedStateHandle
                            ?.set("detail_dialog_request", action.eventId)
                    }
                    is ShareEvent -> startActivity(Intent.createChooser(createShareIntent(action.details), "Share with..."))
                    // Hiding is skipped while the fragment is being removed, since its dialog is
                    // already being torn down.
                    HideDialog -> if (!isRemoving) dialog?.hide()
                    ShowDialog -> dialog?.show()
                    is ShowImage -> ImageDialog(requireContext(), action.imageUrl).show()
                    OpenVideoFullScreen -> ExoPlayerHelper.startFullScreen(requireActivity())
                }
            }
            .collectWithLifecycle(viewLifecycleOwner)
    }

    fun collapseSheet() {
        dialog?.run {
            // Setting STATE_HIDDEN on the Material sheet container slides the sheet away rather
            // than calling dismiss directly.
            BottomSheetBehavior.from(findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)!!).state =
                BottomSheetBehavior.STATE_HIDDEN
        }
    }

    private fun renderState(state: CommunityEventState) {
        // Loading shows the progress indicator; Loaded and Error both hide it before filling the
        // content or showing the message dialog.
        val loading = state is CommunityEventLoading
        updateProgressStatus(loading)

        when (state) {
            is CommunityEventLoaded -> binding.content.populateViews(
                state.details,
                { viewModel.onImageClicked() },
                { viewModel.onVideoClicked() }
            )
            is CommunityEventError -> this.showMessageDialog(state.message)
            else -> Unit
        }
    }

    private fun updateProgressStatus(loading: Boolean) {
        // The visibility change is launched as a coroutine on the view lifecycle scope, so it runs
        // only while that view's scope is alive.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            binding.progress.isVisible = loading
        }
    }
}
