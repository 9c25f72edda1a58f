/*
 * Shows the device's phone contacts in a searchable list and turns each user action into an event
 * for ImportContactViewModel. The screen's content follows the view model's state flow. A separate
 * event flow carries one-off navigation, either back or to the details of a pressed contact. Both
 * flows are collected against the view lifecycle, after setUpViews has wired the toolbar, the list
 * and the search box.
 */
package com.priveno.android.ui.contacts.importContact

import adapters.ContactAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.priveno.android.extensions.showMessageDialog
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.model.PhoneContact
import contactimport.ContactDetails
import app.contacts.intent.ContactPressed
import app.contacts.intent.ContactsLoaded
import app.contacts.intent.Error
import contactimport.FilterClearEvent
import app.contacts.intent.GoToAddContactScreen
import contactimport.Idle
import app.contacts.intent.BackClicked
import app.contacts.intent.LoadContacts
import contactimport.NavigateBack
import contactimport.SearchContacts
import app.ui.binding.ListWithEditTextBinding
import kotlinx.coroutines.flow.onEach
import navigation.navigate
import navigation.navigateBack
import watchers.FilterTextWatcher

class ImportContactFragment : Hilt_ImportContactFragment() {

    val viewModel: ImportContactViewModel by viewModels()

    /**
     * Assigned in createContentView, so reading it before that call throws.
     */
    lateinit var binding: ListWithEditTextBinding

    /**
     * Created on first use in setUpViews, and it routes row presses back through onContactPressed.
     */
    private val adapter: ContactAdapter by lazy { ContactAdapter(::onContactPressed) }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.list_with_edit_text, container, false)
        binding = ListWithEditTextBinding.bind(root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        // The state flow starts as Idle, so the first collection requests a load through the Idle
        // branch below, while a recreated view gets the latest state again without reloading.
        viewModel.state
            .onEach {
                // The progress indicator stays only while contacts are being loaded
                if (it != FilterClearEvent) {
                    hideProgress()
                }
                when (it) {
                    is ContactsLoaded -> {
                        adapter.submitList(it.contacts)
                    }

                    is Error -> {
                        this.showMessageDialog(it.message.asString(context))
                    }

                    is Idle -> {
                        // This is the only place the fragment requests a load, and the Context is
                        // passed on so the repository can read the phone book.
                        viewModel.handleEvent(LoadContacts(requireContext()))
                    }

                    // The view model emits this just before reading contacts, so the indicator
                    // stays visible for the whole read.
                    FilterClearEvent -> showProgress()
                }
            }
            .collectWithLifecycle(viewLifecycleOwner)
        viewModel.events
            .onEach {
                when (it) {
                    NavigateBack -> {
                        navigateBack()
                    }
                    is GoToAddContactScreen -> {
                        // Passes the pressed PhoneContact on to the details destination.
                        navigate(ContactDetails(it.contact))
                    }
                }
            }
            .collectWithLifecycle(viewLifecycleOwner)
    }

    private fun onContactPressed(contact: PhoneContact) {
        viewModel.handleEvent(ContactPressed(contact))
    }

    private fun setUpViews() {
        binding.toolbarBinding.titleView.setOnClickListener {
            viewModel.handleEvent(BackClicked)
        }
        binding.recyclerView.adapter = adapter
        binding.editText.addTextChangedListener(
            FilterTextWatcher {
                // Null text becomes a null query, which the view model treats like blank text by
                // restoring the full list.
                viewModel.handleEvent(SearchContacts(it?.toString()))
            }
        )
    }
}
