/*
 * Screen for adding a contact either manually or by importing from device contacts. Taps go to
 * AddContactViewModel as UI events, and the fragment collects the view model's events flow to
 * request READ_CONTACTS, navigate, track screens or go back. The fragment writes the current
 * permission state into the view model each time the view is created.
 */
package com.priveno.android.ui.contacts.addContact

import addcontact.AddManualClicked
import addcontact.CloseClicked
import addcontact.ContinueClicked
import addcontact.NavigateBack
import addcontact.OpenImportContact
import addcontact.OpenManualContact
import app.ui.nav.OpenNewContactArgs
import addcontact.RequestContactsPermission
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.priveno.android.extensions.collectWithLifecycle
import app.ui.binding.ButtonTextButtonBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.onEach
import navigation.navigate
import navigation.navigateToDeepLink
import navigation.navigateUp

@AndroidEntryPoint
class AddContactFragment : Hilt_AddContactFragment() {
    private val viewModel: AddContactViewModel by viewModels()

    lateinit var binding: ButtonTextButtonBinding

    /**
     * Created as a property initializer because activity result launchers must be registered
     * before the fragment reaches STARTED. If the permission is granted it opens
     * OpenNewContactArgs; if denied, nothing happens.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) {
            navigate(OpenNewContactArgs())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.text.setOnClickListener { viewModel.handleEvent(CloseClicked) }
        binding.button.setOnClickListener { viewModel.handleEvent(AddManualClicked) }
        binding.button2.setOnClickListener { viewModel.handleEvent(ContinueClicked) }

        // Collected against viewLifecycleOwner, so events are handled only while the view exists.
        // The view model's flow has no replay, so an event emitted with no collector is lost.
        viewModel.events.onEach {
            when (it) {
                RequestContactsPermission -> permissionLauncher.launch(Manifest.permission.READ_CONTACTS)
                OpenManualContact -> {
                    analyticsManager.trackScreen("Signup Manual AddContact Screen")
                    navigate(OpenNewContactArgs())
                }
                OpenImportContact -> {
                    analyticsManager.trackScreen("Signup Import Contact Screen")
                    navigateToDeepLink("sbapp://importContact")
                }

                NavigateBack -> navigateUp()
            }
        }.collectWithLifecycle(viewLifecycleOwner)
        // Re-read on each view creation, so a permission changed in system settings is picked up
        // before the next ContinueClicked.
        viewModel.hasContactsPermission = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
        analyticsManager.trackScreen("Add Contact Screen")
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ButtonTextButtonBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }
}
