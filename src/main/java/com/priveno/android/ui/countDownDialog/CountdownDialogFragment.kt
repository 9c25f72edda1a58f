/*
 * Shows a non-cancelable dialog that counts down using CountdownViewModel and closes itself when
 * the view model reports the end. onCreateView inflates and binds the layout, then onViewCreated
 * collects two flows tied to viewLifecycleOwner. Countdown events rewrite the title, and the
 * initial event also sets the subtitle. On CountdownState.Finished, the caller-supplied onFinished
 * runs and the dialog is dismissed.
 */
package com.priveno.android.ui.countDownDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import app.countdown.CountdownState
import app.countdown.CountdownUpdate
import app.countdown.InitialCountdown
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.TextPairBinding
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class CountdownDialogFragment : Hilt_CountdownDialogFragment() {
    private val viewModel: CountdownViewModel by viewModels()
    /**
     * A no-op by default, so a caller must assign it before the countdown ends to be told of
     * completion.
     */
    var onFinished: () -> Unit = {}
    private lateinit var binding: TextPairBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_dialog_text_pair,
            container,
            false
        )
        // Assigned here because onViewCreated reads binding, and the framework calls onCreateView
        // before it.
        binding = TextPairBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(false)

        /**
         * Countdown update
         */
        viewModel.countdownFlow.onEach {
            with(binding) {
                when (it) {
                    is CountdownUpdate -> title.text = it.countTime
                    is InitialCountdown -> {
                        title.text = it.countTime
                        subtitle.setText(it.message)
                    }
                }
            }
        }.collectWithLifecycle(viewLifecycleOwner)


        viewModel.viewState.onEach {
            when (it) {
                is CountdownState.Finished -> {
                    // The callback runs before dismiss(), so the caller is notified before the
                    // dialog starts closing.
                    onFinished()
                    dismiss()
                }
            }
        }.collectWithLifecycle(viewLifecycleOwner)
    }
}
