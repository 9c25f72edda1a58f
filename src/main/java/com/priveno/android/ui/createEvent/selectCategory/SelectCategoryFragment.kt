/*
 * Shows a list of categories from SelectCategoryViewModel and passes adapter callbacks back to it.
 * The view model drives the screen through two flows: state toggles a progress indicator and fills
 * the adapter, while effects navigate forward with a category or back. Both are collected against
 * the view lifecycle, and createContentView must assign binding before setupAdapter reads it.
 */
package com.priveno.android.ui.createEvent.selectCategory

import app.contacts.adapter.CellAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ui.binding.ListSectionBinding
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.onEach
import navigation.navigateBack
import navigation.navigateTo
import util.StreamUtils.setOnClick
import viewmodel.CategoryCleared
import viewmodel.CategoryItem
import viewmodel.DataReadyState
import viewmodel.GoNextScreen
import viewmodel.Loading

@AndroidEntryPoint
class SelectCategoryFragment : Hilt_SelectCategoryFragment() {

    /**
     * Assigned only in createContentView; reading it earlier throws.
     */
    private lateinit var binding: ListSectionBinding
    private val viewModel by viewModels<SelectCategoryViewModel>()
    /**
     * The lambda reaches the view model only when invoked, so building the adapter at construction
     * does not touch the view model.
     */
    private val adapter = CellAdapter { viewModel.onCategorySelected(it) }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ListSectionBinding.inflate(inflater, container, false)
        .also { binding = it }.root

    private fun setupAdapter() {
        binding.content.actionView.setText(R.string.create)
        binding.list.adapter = this.adapter
        // Tapping the title navigates back.
        setOnClick({ navigateBack() }, binding.content.titleView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        viewModel.effectFlow.onEach {
            when (it) {
                is GoNextScreen -> navigateTo(CategoryItem(it.category))
                CategoryCleared -> navigateBack()
            }
        }.collectWithLifecycle(viewLifecycleOwner)
        viewModel.state.onEach {
            when (it) {
                Loading -> showProgress()
                else -> hideProgress()
            }
            // Only DataReadyState replaces the items, so Loading keeps the previous list on
            // screen.
            when (it) {
                // Visual State Change
                is DataReadyState -> {
                    adapter.setItems(it.categories)
                }
            }
        }.collectWithLifecycle(viewLifecycleOwner)
    }
}
