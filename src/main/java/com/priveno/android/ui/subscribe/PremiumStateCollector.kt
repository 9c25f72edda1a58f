/*
 * Refreshes the subscribe screen on each premium-state emission. It reloads contacts and refreshes
 * the device connection, then in a launched coroutine raises isLoading and rebuilds the plan list
 * against the current subscription. It publishes the plans and the latest subscription configs in
 * a single state update.
 */
package com.priveno.android.ui.subscribe

import com.priveno.android.extensions.launchCoroutine
import kotlinx.coroutines.flow.FlowCollector
import app.plans.Plan
import app.plans.Subscription
import kotlinx.coroutines.delay

class PremiumStateCollector(
    private val viewModel: SubscribeViewModel
) : FlowCollector<Plan?> {

    override suspend fun emit(value: Plan?) {

        // Contact reload failures are ignored
        runCatching {
            viewModel.contactManager.loadContacts(
                pullFromCache = null,
                forceRefresh = true
            )
        }

        viewModel.deviceConnector.refreshConnection()

        viewModel.launchCoroutine {

            viewModel.emitState {
                it.copy(isLoading = true)
            }

            delay(100)

            viewModel.subscriptionManager.refreshCurrentPurchase()

            var planList = viewModel.getSubscriptionListUseCase()

            val currentPlan = viewModel.premiumManager.getCurrentSubscription()

            // useCache = false forces the device config to be loaded again, so subscriptionConfigs
            // match the latest config.
            val deviceConfig = viewModel.configUseCase(useCache = false)
            val configList = deviceConfig.subscriptionConfigs

            // Only a plan whose productId equals the current subscription's is marked current. For
            // example, with plans A and B and current subscription B, B takes its expiresAt and
            // trialExpireNotice, while A gets expiresAt 0 and trialNotice null.
            planList = planList.map { plan ->
                val isActive = plan.productId == currentPlan?.productId

                Subscription.copyWith(
                    plan,
                    isCurrentSubscription = isActive,
                    expiresAt = if (isActive) currentPlan!!.expiresAt else 0L,
                    trialNotice = if (isActive) currentPlan!!.trialExpireNotice else null,
                )
            }

            // Plans and configs are published in one state update, which also clears
            // isLoading.
            viewModel.emitState {
                it.copy(
                    isLoading = false,
                    items = planList,
                    subscriptionConfigs = configList,
                )
            }
        }
    }
}
