/*
 * Turns the fragment's events into one-shot effects pushed through a shared flow, each event
 * handled in its own viewModelScope coroutine. A clicked link with a non-blank subtitle shows that
 * subtitle instead of opening the link. Load reads the device config on the IO dispatcher and
 * emits only the items marked visibleInMenu.
 */
package com.priveno.android.ui.legalDocs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priveno.android.useCases.config.LoadDeviceConfigUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import legaldocs.LegalDocsEffect
import legaldocs.LegalDocsEvent

@HiltViewModel
class LegalDocsViewModel @Inject constructor(
    private val configUseCase: LoadDeviceConfigUseCase,
) : ViewModel() {
    /**
     * No replay and no buffer: emit suspends until every active subscriber takes the effect, and
     * with none it is lost.
     */
    private val linksState = MutableSharedFlow<LegalDocsEffect>()
    val links = linksState.asSharedFlow()

    fun handleEvent(event: LegalDocsEvent) {
        // Events are not queued, so two Load events run at once and the later finisher's list
        // wins.
        viewModelScope.launch {
            when (event) {
                is LegalDocsEvent.LinkClicked -> {
                    val link = event.link
                    linksState.emit(
                        if (link.subtitle.isNotBlank() == true) {
                            LegalDocsEffect.ShowSubtitle(link.subtitle)
                        } else {
                            LegalDocsEffect.OpenLink(link.link)
                        }
                    )
                }

                is LegalDocsEvent.BackClicked -> {
                    linksState.emit(LegalDocsEffect.NavigateBack)
                }

                is LegalDocsEvent.Load -> {
                    withContext(Dispatchers.IO) {
                        val config = configUseCase(true)
                        // For example, three items with one not visibleInMenu yield UpdateLinks
                        // with two.
                        linksState.emit(LegalDocsEffect.UpdateLinks(config.legalDocsItems.filter { it.visibleInMenu }))
                    }
                }
            }
        }
    }
}
