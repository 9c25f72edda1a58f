/*
 * Lists contacts so the user can pick up to a limit and save them, open the dialer, or send an SMS
 * to the selection. The view model exposes two flows, collected only while the view lifecycle is
 * active. The loading flow switches the progress indicator and delivers each new list with its
 * limit. The result flow drives navigation, the subscription screen and error dialogs. Contacts
 * are reloaded on every resume, and each delivered list replaces the adapter items and clears the
 * current selection.
 */
package com.priveno.android.ui.chooseContact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.extensions.launchCoroutine
import com.priveno.android.extensions.showActionDialog
import com.priveno.android.ui.chooseContact.list.ChooseContactAdapter
import contacts.ChooseContactUiState
import contacts.LoadingUiState as State
import app.ui.binding.FragmentChooseContactBinding
import kotlinx.coroutines.flow.onEach
import navigation.navigateBack
import navigation.putBooleanAndNavigateBack

class ChooseContactFragment : Hilt_ChooseContactFragment() {
    lateinit var binding: FragmentChooseContactBinding

    val viewModel: ChooseContactViewModel by viewModels()

    /**
     * The adapter is lazy, so viewModel is first read when the adapter is attached in
     * onViewCreated. Its starting maxSelection comes from viewModel.limit and is replaced by the
     * count of each FilterClearEvent.
     */
    private val adapter by lazy {
        ChooseContactAdapter(
            CanSelectContactCallback(viewModel),
        ).apply { maxSelection = viewModel.limit }
    }

    /**
     * Dialogs from the base class are shown only when the view model allows selection.
     */
    override val isAllowedToShowDialogs: Boolean
        get() = viewModel.canSelect

    override fun createContentView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentChooseContactBinding.inflate(
            layoutInflater,
            viewGroup,
            false
        )
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // This runs on each resume, not only the first, so coming back to the screen reloads the
        // list and, through the next FilterClearEvent, discards any selection already made.
        viewModel.launchCoroutine { viewModel.loadContacts() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = null

        // When selection is not allowed, both the title and the first button are hidden, which
        // removes both ways to save.
        binding.toolbar.titleView.isVisible = viewModel.canSelect
        binding.firstButton.isVisible = viewModel.canSelect

        // The title and the first button save the same current selection.
        binding.toolbar.titleView.setOnClickListener { viewModel.saveContacts(adapter.selectedContacts) }
        binding.firstButton.setOnClickListener { viewModel.saveContacts(adapter.selectedContacts) }
        binding.secondButton.setOnClickListener { viewModel.openDialer(requireContext()) }
        binding.thirdButton.setOnClickListener { viewModel.openSendSMS(requireContext(), adapter.selectedContacts) }

        viewModel.canSelectState.onEach {
            when (it) {
                is ChooseContactUiState.GoBackResult -> {
                    if (it.success) {
                        // A successful result goes back with true under
                        // "extra_single_contact_chosen". A failed one goes back without setting
                        // any result.
                        putBooleanAndNavigateBack("extra_single_contact_chosen", true)
                    } else {
                        navigateBack()
                    }
                }

                ChooseContactUiState.SubscriptionRequired -> navigateToSubscription()
                ChooseContactUiState.ProgressReset -> resetProgress()
                // The trailing empty lambda means confirming the error dialog triggers no further
                // action.
                ChooseContactUiState.ShowErrorDialog -> showActionDialog(
                    R.string.error_message,
                    R.string.contacts_loading_error_message,
                    R.string.ok,
                ) { }
            }
        }.collectWithLifecycle(viewLifecycleOwner)

        viewModel.loadingState.onEach {
            when (it) {
                is State.LoadingState -> showProgress()

                is State.FilterClearEvent -> {
                    val contacts = it.list
                    val limit = it.count
                    hideProgress()
                    adapter.maxSelection = limit
                    // The old selection is cleared before the new items are set, so no previously
                    // chosen contact stays selected against the new list or counts toward the new
                    // limit.
                    adapter.selectedContacts.clear()
                    adapter.setItems(contacts)
                    // The label depends on the limit: with a count of 1 it shows the
                    // single-contact text, and with a count of 5 it formats select_contacts with
                    // 5.
                    if (limit == 1) {
                        binding.countText.setText(R.string.select_contact_single)
                    } else {
                        binding.countText.text = requireContext().getString(R.string.select_contacts, limit)
                    }
                }
            }
        }.collectWithLifecycle(viewLifecycleOwner)
    }
}
