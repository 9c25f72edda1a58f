/*
 * Lets the user create or edit a contact: four text fields feed the view model's save check and
 * the SaveClicked event, and a country picker sends the chosen country back to the view model as
 * CountryPicked. The fragment renders two flows from the view model, both collected with the view
 * lifecycle. The state flow drives the progress indicator, error dialogs, the country row and the
 * phone length cap. The effects flow drives navigation and one-off dialogs. The binding is
 * assigned in createContentView, which must run before onViewCreated and onResume touch the views,
 * and contactFieldsFilled stops an edited contact's values from overwriting what the user typed.
 */
package com.priveno.android.ui.contacts.newContact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.viewModels
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.extensions.showConfirmDialog
import com.priveno.android.extensions.showMessageDialog
import com.evvalor.countrycodepicker.Country
import com.evvalor.countrycodepicker.CountryPicker
import dagger.hilt.android.AndroidEntryPoint
import databinding.NewContactBinding
import kotlinx.coroutines.flow.onEach
import navigation.navigateBack
import navigation.navigateTo
import screen.*
import phoneformat.PhoneFormatter
import viewutils.textOf
import viewutils.updatePhoneFormatter

@AndroidEntryPoint
class NewContactFragment : Hilt_NewContactFragment(){
    val viewModel: NewContactViewModel by viewModels()

    private var countryPicker: CountryPicker? = null
    private var phoneFormatter: PhoneFormatter? = null
    /**
     * Becomes true after the first fill in onResume, or at once when onViewCreated receives saved
     * state, because the fields then restore their own text.
     */
    private var contactFieldsFilled = false

    /**
     * Assigned only in createContentView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: NewContactBinding

    override fun onResume() {
        super.onResume()
        viewModel
        // An edited contact's values are written into the fields only the first time, so the
        // user's changes survive when the screen returns. When blockEditing is set, all four fields are
        // disabled together.
        viewModel.editingContact?.let { contact ->
            val hiddenPhone = contact.blockEditing
            if (!contactFieldsFilled) {
            // Blank parts fall back to other contact values. A contact with a blank firstName and
            // displayName "Ann" shows "Ann". A blank nationalNumber shows the full phone value
            // instead.
            binding.firstName.setText(if (contact.firstName.isBlank()) contact.displayName else contact.firstName)
            binding.lastName.setText(if (contact.lastName.isBlank()) "" else contact.lastName)
            binding.phone.setText(if (contact.nationalNumber.isBlank()) contact.phone else contact.nationalNumber)
            binding.email.setText(contact.email)
            contactFieldsFilled = true
            }

            listOf(binding.firstName, binding.lastName, binding.phone, binding.email).forEach { field ->
                field.setEnabled(!hiddenPhone)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) contactFieldsFilled = true
        // Sets the button state once before any text listener is attached, so it is correct even
        // before the user types.
        updateSaveEnabled()

        binding.toolbar.actionView.setText(R.string.main_addContact_save)

        binding.toolbar.titleView.setOnClickListener { navigateBack() }
        binding.saveButton.setOnClickListener {
            // Names and email are trimmed, while the phone goes through textOf. Arguments are
            // passed in the order first name, last name, email, phone.
            viewModel.handleEvent(
                SaveClicked(
                    binding.firstName.text.toString().trim(),
                    binding.lastName.text.toString().trim(),
                    binding.email.text.toString().trim(),
                    binding.phone.textOf()
                )
            )
        }
        binding.countryLayout.setOnClickListener { openCountryPicker() }
        binding.firstName.addTextChangedListener { updateSaveEnabled() }
        binding.lastName.addTextChangedListener { updateSaveEnabled() }
        // Each edit swaps in the formatter returned by updatePhoneFormatter, which receives the
        // previous formatter.
        binding.phone.addTextChangedListener { text ->
            phoneFormatter = binding.phone.updatePhoneFormatter(text, phoneFormatter, false)
            updateSaveEnabled()
        }
        binding.email.addTextChangedListener { updateSaveEnabled() }

        viewModel.state.onEach { state ->
            // Any state other than loading ends the progress indicator
            if (state !is ContactSaving) {
                hideProgress()
            }
            when (state) {
                is SaveFailed -> showMessageDialog(message = state.message.asString(context))
                is CountrySelected -> {
                    // A null country leaves both parts empty, so the row text becomes a single
                    // space and the flag resource is 0.
                    val countryCode = state.country?.dialCode.orEmpty()
                    val countryName = state.country?.countryName.orEmpty()
                    binding.countryText.text = String.format("%s %s", countryCode, countryName)
                    binding.flag.setImageResource(state.country?.getFlagResource() ?: 0)
                    // The phone text is capped at the new country's number length.
                    phoneFormatter = binding.phone.updatePhoneFormatter(
                        text = binding.phone.text,
                        phoneFormatter = PhoneFormatter(state.maxNationalNumberSize),
                        withFullMask = false
                    )
                    // Rechecks the save button, because reformatting for the new country can
                    // change the phone text.
                    updateSaveEnabled()
                }
                // Only this state shows progress; every other state has already hidden it above.
                ContactSaving -> showProgress()
                Idle, ContactSaved -> Unit
            }
        }.collectWithLifecycle(viewLifecycleOwner)
        viewModel.effects.onEach { event ->
            when (event) {
                // Dismiss both hides the progress and resets it.
                Dismiss -> {
                    hideProgress()
                    resetProgress()
                }
                NavigateBack, Cancel -> {
                    navigateBack()
                }
                NoInternet -> showMessageDialog(message = "No internet connection", buttonText = getString(R.string.close))
                // The saved contact is not opened; its dial code is not needed here.
                NoOpenContact, ContactLocked, is DialCodeReady -> Unit
                is OpenContact ->{
                    navigateTo(String.format("sbapp://contact/%s", event.contactId))
                }
                PremiumRequired -> {
                    // The dialog has an empty title. Only confirming leads to the subscription
                    // screen.
                    showConfirmDialog(
                        message = "In order to add International Phone number you need to upgrade your subscription",
                        title = "",
                        ctaText = "Update",
                        cancelText = "Cancel",
                        onConfirm = { navigateToSubscription() }
                    )
                }
                InvalidEmail -> showMessageDialog(message = "Please enter a valid Email address", buttonText = "Close")
            }
        }.collectWithLifecycle(viewLifecycleOwner)
    }

    private fun openCountryPicker() {
        // The picker is built once and reused on later clicks, so its title and listener are set a
        // single time. The listener casts the picked value to Country?, so a value of another type
        // throws.
        if (countryPicker == null) {
            val dialogTitle = getString(R.string.choose_your_country)
            countryPicker = CountryPicker().apply {
                arguments = bundleOf("dialogTitle" to dialogTitle)
                searchListener = { country: Any? ->
                    viewModel.handleEvent(CountryPicked(country as Country?))
                }
            }
        }
        countryPicker?.show(parentFragmentManager, "COUNTRY_PICKER")
    }

    fun updateSaveEnabled() {
        // Only the first name and the phone decide the button, even though last name and email
        // edits also trigger this check.
        binding.saveButton.isEnabled = viewModel.isSaveEnabled(
            firstName = binding.firstName.text?.toString(),
            phone = binding.phone.textOf()
        )
    }

    /**
     * Inflates without attaching to the container and keeps the binding for every later view
     * access.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NewContactBinding.inflate(inflater, container, false)
        return binding.root
    }

}
