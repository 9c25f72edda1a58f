/*
 * Turns support screen events into outgoing UI events on a shared flow, and at creation loads the
 * user profile to report a missing connection. handleEvent launches one coroutine per incoming
 * event in viewModelScope. Clicks on items tagged online_help become dialer or URL events. A
 * refresh reloads the device config and emits only its online-help items. The support event emits
 * a show-support event. All output goes through mutableEvents, which the UI observes through the
 * read-only events flow.
 */
package com.priveno.android.ui.support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priveno.android.extensions.launchInScope
import com.priveno.android.useCases.config.LoadDeviceConfigUseCase
import com.priveno.android.useCases.user.UserProfileUseCases
import com.priveno.android.utils.networkStatus.NoInternetException
import app.ui.events.ItemClicked
import events.NoInternetError
import events.OnlineHelpLoaded
import app.ui.events.OpenDialer
import app.ui.events.OpenUrl
import events.RefreshOnlineHelp
import events.ShowSupport
import app.ui.events.SupportEvent
import events.SupportEventBase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class SupportViewModel(
    private val userUseCase: UserProfileUseCases,
    private val configUseCase: LoadDeviceConfigUseCase,
) : ViewModel() {

    /**
     * With no replay and no buffer, emit suspends until every current collector takes the value,
     * and a value emitted while nothing collects is dropped.
     */
    private val mutableEvents = MutableSharedFlow<SupportEventBase>()
    val events = mutableEvents.asSharedFlow()

    init {
        launchInScope {
            val res = userUseCase.getUserProfile()
            // Only a NoInternetException reaches collectors, as NoInternetError; any other failure
            // and any success emit nothing.
            res.onFailure { e ->
                when (e) {
                    is NoInternetException -> mutableEvents.emit(NoInternetError)
                    else -> e.localizedMessage
                }
            }
            res.onSuccess { }
        }
    }

    fun handleEvent(it: SupportEventBase) {
        // Each event gets its own coroutine, so a suspending emit or config load never blocks the
        // caller and is cancelled when the view model is cleared.
        viewModelScope.launch {
            when (it) {
                is ItemClicked -> {
                    // Items with any tag other than online_help are ignored.
                    when (it.item.tag) {
                        "online_help" -> {
                            // The action "call" sends the item's subtitle to the dialer; every
                            // other action opens the item's link.
                            when (it.item.action) {
                                "call" -> {
                                    mutableEvents.emit(OpenDialer(it.item.subtitle))
                                }
                                else -> mutableEvents.emit(OpenUrl(it.item.link))
                            }
                        }
                        else -> Unit
                    }
                }
                RefreshOnlineHelp -> {
                    // Items in the loaded config's legal docs are kept only if their tag is
                    // online_help, so the emitted list is empty when none match.
                    configUseCase(true).also { config ->
                        mutableEvents.emit(
                            OnlineHelpLoaded(
                                onlineHelp = config.legalDocsItems
                                    .filter { item -> item.tag == "online_help" })
                        )
                    }
                }
                SupportEvent -> mutableEvents.emit(ShowSupport)
            }
        }
    }
}
