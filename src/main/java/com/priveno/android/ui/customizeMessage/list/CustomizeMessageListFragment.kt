/*
 * Shows a fixed card list in which the toolbar title and three cards each route taps to a
 * CustomizeMessageClickHandler built with this fragment and an index from 0 to 3. The binding is
 * created in createContentView and only read in onViewCreated, so that call order is required.
 */
package com.priveno.android.ui.customizeMessage.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.priveno.android.R
import customizemessage.CustomizeMessageClickHandler
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.CardListBinding
import util.StreamUtils

@AndroidEntryPoint
internal class CustomizeMessageListFragment : Hilt_CustomizeMessageListFragment() {

	/**
	 * Assigned in createContentView; reading it before that throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var binding: CardListBinding

	override fun createContentView(
		inflater: LayoutInflater,
		parent: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return CardListBinding.inflate(inflater, parent, false).also {
			binding = it
		}.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		with(binding) {
			toolbarBinding.actionView.setText(R.string.custom_messages_title)
			// The index passed with the fragment tells the shared handler type which view was
			// tapped: 0 for the title, then 1 to 3 for the cards in order.
			StreamUtils.setClickListener(CustomizeMessageClickHandler(this@CustomizeMessageListFragment, 0), toolbarBinding.titleView)
			StreamUtils.setClickListener(CustomizeMessageClickHandler(this@CustomizeMessageListFragment, 1), firstCardView)
			StreamUtils.setClickListener(CustomizeMessageClickHandler(this@CustomizeMessageListFragment, 2), secondCardView)
			StreamUtils.setClickListener(CustomizeMessageClickHandler(this@CustomizeMessageListFragment, 3), thirdCardView)
		}
	}
}
