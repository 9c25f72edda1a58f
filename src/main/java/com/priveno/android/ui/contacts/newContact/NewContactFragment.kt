package com.priveno.android.ui.contacts.newContact

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.viewModels
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.evvalor.countrycodepicker.CountryPicker
import dagger.hilt.android.AndroidEntryPoint
import databinding.NewContactBinding
import kotlinx.coroutines.flow.onEach
import navigation.EventDetailNavigator
import navigation.navigateBack
import navigation.navigateTo
import newcontact.*
import phoneformat.PhoneFormatter
import viewutils.textOf
import viewutils.updatePhoneFormatter

@AndroidEntryPoint
class NewContactFragment : Hilt_NewContactFragment(){
    val viewModel: NewContactViewModel by viewModels()

    private var countryPicker: CountryPicker? = null
    private var phoneFormatter: PhoneFormatter? = null

    private lateinit var binding: NewContactBinding

    override fun onResume() {
        super.onResume()
        viewModel
        // This runs on every resume, so an edited contact's values are written back into the
        // fields each time the screen returns. When blockEditing is set, all four fields are
        // disabled together.
        viewModel.editingContact?.let { contact ->
            val hiddenPhone = contact.blockEditing
            // A blank first name falls back to the display name, so a contact known only by
            // display name still shows something.
            binding.firstName.setText(if (contact.firstName.isBlank()) contact.displayName else contact.firstName)
            binding.lastName.setText(if (contact.lastName.isBlank()) "" else contact.lastName)
            // A blank national number falls back to the full phone value.
            binding.phone.setText(if (contact.nationalNumber.isBlank()) contact.phone else contact.nationalNumber)
            binding.email.setText(contact.email)

            listOf(binding.firstName, binding.lastName, binding.phone, binding.email).forEach { field ->
                field.setEnabled(!hiddenPhone)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is called before the listeners are attached, so the save button starts in the right
        // state.
        updateSaveEnabled()

        binding.toolbar.actionView.setText(R.string.main_addContact_save)

        binding.toolbar.titleView.setOnClickListener { navigateBack() }
        binding.saveButton.setOnClickListener { viewModel.saveContact() }
        binding.countryLayout.setOnClickListener { viewModel.openCountryPicker() }
        binding.firstName.addTextChangedListener { updateSaveEnabled() }
        binding.lastName.addTextChangedListener { updateSaveEnabled() }
        binding.phone.addTextChangedListener { text ->
            phoneFormatter = binding.phone.updatePhoneFormatter(text, phoneFormatter, false)
            updateSaveEnabled()
        }
        binding.email.addTextChangedListener { updateSaveEnabled() }

        viewModel.state.onEach { state ->
            // Any state other than loading ends the progress indicator
            if (state !is Loading) {
                hideProgress()
            }
            when (state) {
                is ShowError -> showMessage(text = state.error.resolve(context))
                is CountryChanged -> {
                    // A null country gives empty parts, so the label becomes " " instead of
                    // failing. For example, "+44" and "United Kingdom" give "+44 United Kingdom".
                    val countryCode = state.country?.dialCode.orEmpty()
                    val countryName = state.country?.countryName.orEmpty()
                    binding.countryText.text = String.format("%s %s", countryCode, countryName)
                    // Resource 0 leaves the flag view with no image.
                    binding.flag.setImageResource(state.country?.getFlagResource() ?: 0)
                    // The phone text is reformatted for the new country, starting from the text
                    // the state carries.
                    phoneFormatter = binding.phone.updatePhoneFormatter(
                        text = state.cursor,
                        phoneFormatter = phoneFormatter,
                        withFullMask = false
                    )
                    updateSaveEnabled()
                }
                Loading -> showProgress()
                Idle, Done -> Unit
            }
        }.collectWithLifecycle(viewLifecycleOwner)
        viewModel.effects.onEach { event ->
            when (event) {
                is ContactSaved -> {
                    hideProgress()
                    resetProgress()
                }
                InternationalNotAllowed -> {
                    showMessage(text = "You can't use international phone numbers", buttonText = "Close")
                }
                NavigateBack -> {
                    navigateBack()
                }
                NavigateToSubscription -> {
                    navigateToSubscription()
                }
                is OpenContact ->{
                    navigateTo(String.format("sbapp://contact/%s", event.contactId))
                }
                ShowCountryPicker -> {
                    // The picker is built once and reused. Its selections are sent to the view
                    // model.
                    if (countryPicker == null) {
                        val dialogTitle = getString(R.string.choose_your_country)
                        countryPicker = CountryPicker.newInstance(dialogTitle).apply {
                            setListener { effect ->
                                viewModel.onAction(effect)
                            }
                        }
                    }
                    countryPicker?.show(parentFragmentManager, "COUNTRY_PICKER")
                }
                ShowInvalidNumberDialog -> {
                    // With no context (fragment detached) the dialog is skipped.
                    context?.let { ctx ->
                        val alertDialog = AlertDialog.Builder(ctx)
                        alertDialog.setTitle(R.string.main_addContact_invalid_number)
                        alertDialog.setMessage(R.string.main_addContact_confirm_dialer_text)
                        alertDialog.setPositiveButton(R.string.ok) { _, _ -> viewModel.confirmInvalidNumber() }
                        alertDialog.setNegativeButton(R.string.cancel) { _, _ -> viewModel.cancelInvalidNumber() }
                        alertDialog.show()
                    }
                }
                is ShareContact -> {
                    val user = viewModel.currentUser
                    // A null url shares nothing. The shared text is the url with the phone field's
                    // text appended.
                    event.url?.let { url ->
                        val text = binding.phone.textOf()
                        val subject =
                            getString(R.string.share_contact, user?.firstName, user?.lastName)
                        EventDetailNavigator.shareContact(this, url + text, subject)
                    }
                }
                ShowSavedSnackbar -> EventDetailNavigator.showSnackbar(R.id.main_addContact_contact_saved, this)
                UpgradeRequired -> {
                    showConfirm(
                        message = "In order to add International Phone number you need to upgrade your subscription",
                        title = "",
                        positiveText = "Update",
                        negativeText = "Cancel"
                    ) {
                        // This runs only when the positive button is chosen.
                        viewModel.openPaywall()
                    }
                }
                InvalidEmail -> showMessage(text = "Please enter a valid Email address", buttonText = "Close")
            }
        }.collectWithLifecycle(viewLifecycleOwner)
    }

    /**
     * Only the first name and the phone decide the result. The last name and email listeners
     * simply re-run this check.
     */
    fun updateSaveEnabled() {
        binding.saveButton.isEnabled = viewModel.isSaveEnabled(
            firstName = binding.firstName.text?.toString(),
            phone = binding.phone.textOf()
        )
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment attaches the returned root itself.
        binding = NewContactBinding.inflate(inflater, container, false)
        return binding.root
    }

}
