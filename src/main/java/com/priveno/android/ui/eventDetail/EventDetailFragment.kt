/*
 * Shows an event and its comments in one list, driven by two flows from EventDetailViewModel.
 * uiState carries the lasting screen state, which covers the progress indicator, the toolbar
 * title, the list items and error dialogs. requestState carries one-off actions such as report
 * dialogs, sharing, image or video fullscreen, back navigation and a retry dialog. Adapter
 * callbacks go through EventDetailClickHandler and EventDetailClickInvoker, built with this
 * fragment and an index. Both flows are collected against the view lifecycle, and the video helper
 * is released on each pause.
 */
package com.priveno.android.ui.eventDetail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import com.priveno.android.R
import com.priveno.android.extensions.showActionDialog
import com.priveno.android.extensions.showMessageDialog
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.utils.inappropriate.InappropriateManager
import com.priveno.android.utils.videoPlayer.ExoPlayerHelper
import app.event.comments.CommentsAdapter
import app.event.items.ListItem
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ListWithToolbarBinding
import eventdetail.DataReady
import eventdetail.Error
import eventdetail.EventDetailClickHandler
import eventdetail.EventDetailClickInvoker
import eventdetail.Loading
import eventdetail.NavigateBack
import eventdetail.OpenFullscreenImage
import eventdetail.ShowCommentReportIncidentScreen
import eventdetail.ShowEventReportIncidentScreen
import eventdetail.ShowReportScreen
import eventdetail.ShowRetryDialog
import eventdetail.ShowShareScreen
import eventdetail.StartFullScreen
import app.imageviewer.ImageDialog
import javax.inject.Inject
import model.key.CommentKey
import model.key.EventKey
import kotlinx.coroutines.flow.onEach
import sharing.createShareIntent
import navigation.navigateBack
import util.StreamUtils

@AndroidEntryPoint
class EventDetailFragment : Hilt_EventDetailFragment() {
	/**
	 * Set in createContentView and read from onViewCreated onward.
	 */
	lateinit var binding: ListWithToolbarBinding

	@Inject lateinit var inappropriateManager: InappropriateManager

	val viewModel by viewModels<EventDetailViewModel>()

	/**
	 * Built when the fragment is constructed, before any view exists. Handler and invoker each
	 * take their own index range, so an index is only meaningful together with its class.
	 */
	private val adapter = CommentsAdapter(
		onPostCreateClick = EventDetailClickHandler(this, 0),
		onReportClicked = EventDetailClickHandler(this, 1),
		onEventClick = EventDetailClickInvoker(this, 0),
		onAuthorClick = EventDetailClickInvoker(this, 1),
		onCommentClick = EventDetailClickInvoker(this, 2),
		startFullScreen = EventDetailClickInvoker(this, 3),
		onCommentRemoveClick = EventDetailClickHandler(this, 2)
	)

	override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
		return ListWithToolbarBinding.inflate(inflater, parent, false).also {
			binding = it
		}.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		with(binding) {
			// The keyboard's height pads the list, so the comment box stays above it.
			ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
				view.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
				// Returns the insets unconsumed so other views can still apply them.
				insets
			}
			recyclerView.adapter = adapter
			(recyclerView.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
			StreamUtils.setOnClick({ navigateBack() }, toolbarBinding.titleView)
		}

		// Each state replaces the previous one. For example, Loading followed by DataReady shows
		// progress, then hides it and fills the title and list.
		viewModel.uiState.onEach { dataState ->
			when (dataState) {
				Loading -> showProgress()

				is DataReady -> {
					hideProgress()
					with(binding.toolbarBinding) {
						actionView.text = dataState.name
					}

					// The cast is not checked here, so items of another type fail only when the
					// adapter reads them.
					@Suppress("UNCHECKED_CAST")
					adapter.setItems(dataState.data as List<ListItem>)
				}

				is Error -> {
					hideProgress()
					// Progress is hidden first so the dialog is not shown over a spinner.
					this.showMessageDialog(dataState.message)
				}
			}
		}.collectWithLifecycle(viewLifecycleOwner)

		// Collected separately from uiState so these actions run once per emission and are not
		// part of the screen state.
		viewModel.requestState.onEach { action ->
			when (action) {
				is ShowCommentReportIncidentScreen -> inappropriateManager.showConfirmDialog(requireContext(), CommentKey(action.eventId, action.commentId))
				is ShowEventReportIncidentScreen -> inappropriateManager.report(requireContext(), EventKey(action.eventId))
				is OpenFullscreenImage -> ImageDialog(requireContext(), action.url).show()
				// Both actions lead to the same fullscreen video call.
				StartFullScreen, ShowReportScreen -> {
					ExoPlayerHelper.startFullScreen(requireActivity())
				}

				is ShowShareScreen -> {
					val intent = createShareIntent(action.event)
					// Wraps the share intent in a chooser so the user picks the target app each
					// time.
					startActivity(Intent.createChooser(intent, "Share with..."))
				}

				NavigateBack -> {
					navigateBack()
				}

				// The OK button runs EventDetailClickInvoker index 4, which no adapter callback
				// uses.
				ShowRetryDialog -> showActionDialog(R.string.event_detail_error_title, R.string.event_detail_error_message, R.string.dialog_ok, EventDetailClickInvoker(this, 4)::invoke)
			}
		}.collectWithLifecycle(viewLifecycleOwner)
	}

	override fun onPause() {
		super.onPause()
		// Runs on every pause, so the player is released whenever the fragment leaves the
		// foreground.
		ExoPlayerHelper.release()
	}
}
