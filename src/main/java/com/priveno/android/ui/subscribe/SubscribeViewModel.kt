/*
 * Drives the subscribe screen, which starts in a loading state with no plans. In init it starts
 * two collectors: one mirrors store connection state into isConnected, and one passes
 * premium-state emissions to PremiumStateCollector, which rebuilds the plan list. User actions
 * arrive through handleEvent, which navigates back, starts a purchase or restores purchases. It
 * raises isLoading around each store call and reports outcomes as effects.
 */
package com.priveno.android.ui.subscribe

import contract.BackPressed
import app.plans.ui.BuySubscriptionClicked
import contract.Effect
import contract.NavigateBack
import contract.PurchaseFailed
import contract.RestorePurchasesClicked
import app.plans.ui.ShowSnackBar
import app.plans.ui.SubscribeViewState
import contract.SubscriptionAction
import snackbar.SnackBarMessage
import androidx.lifecycle.viewModelScope
import com.priveno.android.R
import com.priveno.android.ble.DeviceConnector
import com.priveno.android.extensions.launchCoroutine
import com.priveno.android.model.config.SubscriptionConfigList
import com.priveno.android.useCases.config.LoadDeviceConfigUseCase
import com.priveno.android.useCases.subscription.GetSubscriptionListUseCase
import com.priveno.android.utils.BaseViewModel
import com.priveno.android.utils.SubscriptionManager2
import com.priveno.android.utils.contacts.ContactManager
import com.priveno.android.utils.premium.PremiumManager
import kotlinx.coroutines.launch

/**
 * Screen state starts with isLoading true and no plans. PremiumStateCollector fills them in on
 * each premium-state emission.
 */
class SubscribeViewModel(
    val getSubscriptionListUseCase: GetSubscriptionListUseCase,
    val subscriptionManager: SubscriptionManager2,
    val premiumManager: PremiumManager,
    val contactManager: ContactManager,
    val deviceConnector: DeviceConnector,
    val configUseCase: LoadDeviceConfigUseCase,
) : BaseViewModel<SubscribeViewState, SubscriptionAction, Effect>(
    SubscribeViewState(
        isLoading = true,
        items = emptyList(),
        subscriptionConfigs = SubscriptionConfigList(null, null, null),
    )
) {
    init {
        launchCoroutine {
            // The store sends a message only when a purchase fails to launch or ends in an error.
            subscriptionManager.connectionStateView.collect { connected ->
                emitState { it.copy(isConnected = connected) }
                emitEffect(PurchaseFailed)
            }
        }

        launchCoroutine {
            // The collector gets this view model so it can use the use cases and managers exposed
            // as public constructor properties and push state through emitState.
            premiumManager.premiumState.collect(PremiumStateCollector(this@SubscribeViewModel))
        }
    }

    /**
     * Each event is handled in its own viewModelScope coroutine, so calls to handleEvent do not
     * wait for one another.
     */
    override fun handleEvent(event: SubscriptionAction) {
        viewModelScope.launch {
            when (event) {
                BackPressed -> emitEffect(NavigateBack)
                is BuySubscriptionClicked -> {
                    // The purchase gets a further coroutine. isLoading is cleared once
                    // buySubscription returns, whether or not it succeeded, and a false result
                    // emits PurchaseFailed before that.
                    launchCoroutine {

                        emitState { it.copy(isLoading = true) }

                        val success = subscriptionManager.buySubscription(
                            activity = event.activity,
                            productId = event.item.productId,
                            planId = event.item.basePlanId,
                            offerId = event.item.offerId,
                        )

                        if (!success) emitEffect(PurchaseFailed)

                        emitState { it.copy(isLoading = false) }
                    }
                }

                RestorePurchasesClicked -> {
                    restorePurchase()
                }
            }
        }
    }

    private suspend fun restorePurchase() {
        emitState { it.copy(isLoading = true) }

        // Only a true result shows the success message, and false goes to the else branch and
        // shows the failure message. isLoading is raised before the call and cleared after either
        // message.
        when (subscriptionManager.restorePurchases()) {
            true -> emitEffect(ShowSnackBar(SnackBarMessage(R.string.message_restore_purchase_success, null)))
            else -> emitEffect(ShowSnackBar(SnackBarMessage(R.string.message_restore_purchase_failed, null)))
        }

        emitState { it.copy(isLoading = false) }
    }
}
