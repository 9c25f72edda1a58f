/*
 * Edits a customizable message: the screen forwards clicks and text edits to the view model, and
 * redraws itself from two view model flows, one for view state and one for one-off effects. A
 * Loaded state fills the name and message fields, shows or hides the option group, sets the texts,
 * and may add a length limit with a live counter. Effects close the screen, show an error dialog
 * or show a success toast. The lateinit binding is only set in createContentView, so every other
 * use depends on that call having happened first.
 */
package com.priveno.android.ui.customizeMessage.edit

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.viewModels
import app.ui.binding.CustomizeMessageBinding
import app.navigation2.ViewEvent
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.extensions.showMessageDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.onEach
import navigation.navigateBack
import viewutils.onClick

@AndroidEntryPoint
class CustomizeMessageFragment : Hilt_CustomizeMessageFragment() {

    private val viewModel: CustomizeMessageViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both flows are collected against viewLifecycleOwner, so they follow the lifetime of the
        // view and not of the fragment.
        viewModel.uiState.onEach(::handleViewStateChanged).collectWithLifecycle(viewLifecycleOwner)
        viewModel.effects.onEach(::handleEffect).collectWithLifecycle(viewLifecycleOwner)

        onClick({ navigateBack() }, binding.toolbar.titleView)
        binding.toolbar.subtitleView.setText(R.string.customize_message_reset_to_default)
        binding.toolbar.subtitleView.visibility = View.VISIBLE
        onClick({ viewModel.resetClick() }, binding.toolbar.subtitleView)
        onClick({ viewModel.saveAndTestClick() }, binding.testButton)

        // Every change goes to updateMessage, including the setText calls made when a Loaded state
        // is drawn; null text is sent as an empty string.
        binding.messageInput.addTextChangedListener { text ->
            viewModel.updateMessage(text?.toString().orEmpty())
        }
    }

    /**
     * Reads the limit from the first LengthFilter on the input, not from the state; with no such
     * filter the limit is 0 and the counter is cleared. Example: 12 characters with a filter of
     * 160 shows "12/160".
     */
    fun updateCharacterCount() {
        val maxLength = binding.messageInput.filters
            .find { it is InputFilter.LengthFilter }
            ?.let { (it as InputFilter.LengthFilter).max } ?: 0
        
        if (maxLength == 0) {
            binding.characterCount.text = ""
        } else {
            val count = binding.messageInput.text?.length ?: 0
            binding.characterCount.text = "$count/$maxLength"
        }
    }

    private fun handleViewStateChanged(state: ViewEvent) {
        when (state) {
            // Sending uses the progress bar, while Loading uses showProgress; each branch hides
            // the indicator it does not use.
            ViewEvent.Sending -> {
                hideProgress()
                binding.progressBar.visibility = View.VISIBLE
            }

            ViewEvent.Idle -> {
                hideProgress()
                binding.progressBar.visibility = View.GONE
            }

            ViewEvent.Loading -> {
                showProgress()
                binding.progressBar.visibility = View.GONE
            }

            is ViewEvent.Loaded -> {
                hideProgress()
                binding.progressBar.visibility = View.GONE

                val handlerUi = state.handler

                binding.toolbar.actionView.setText(handlerUi.buttonRes())

                binding.optionGroup.visibility = if (handlerUi.hasTitle()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                binding.nameInput.setText(handlerUi.titleText())
                binding.messageInput.setText(handlerUi.bodyText())
                
                // Assigning filters replaces the whole array; when the limit is 0 or less the
                // filters are not changed and only the counter is hidden.
                if (handlerUi.maxLength() > 0) {
                    binding.characterCount.visibility = View.VISIBLE
                    binding.messageInput.filters = arrayOf(InputFilter.LengthFilter(handlerUi.maxLength()))
                    updateCharacterCount()
                } else {
                    binding.characterCount.visibility = View.GONE
                }

                binding.headerText.setText(handlerUi.labelRes())
                binding.descriptionText.setText(handlerUi.hintRes())
            }
        }
    }

    private fun handleEffect(effect: ViewEvent) {
        when (effect) {
            ViewEvent.Dismiss -> navigateBack()
            is ViewEvent.ShowError -> {
                showMessageDialog(effect.text.asString(context), "")
            }
            is ViewEvent.ShowSuccess -> {
                val message = effect.text.asString(context)
                // The toast is only shown while the fragment has an activity; if it has none, the
                // message is dropped.
                activity?.let {
                    Toast.makeText(it, message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    lateinit var binding: CustomizeMessageBinding

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the caller attaches the returned root view to the
        // container.
        val view = inflater.inflate(R.layout.customize_message, container, false)
        binding = CustomizeMessageBinding.bind(view)
        return binding.root
    }
}
