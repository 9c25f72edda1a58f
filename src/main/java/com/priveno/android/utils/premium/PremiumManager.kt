package com.priveno.android.utils.premium

import app.plans.Plan
import app.plans.Subscription
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

/**
 * The user's paid plan and subscription, as the screens and handlers read them.
 * PremiumManagerNormalImpl is the implementation; callers name the plan flow and the observe call
 * in several ways, and each name hands on to the one member.
 */
interface PremiumManager {
    val premiumPlan: StateFlow<Plan>
    val currentPlan: Plan
    val job: Job?

    val premiumState: StateFlow<Plan> get() = premiumPlan
    val premiumStateFlow: StateFlow<Plan> get() = premiumPlan
    val premiumFlag: StateFlow<Plan> get() = premiumPlan
    val planFlow: StateFlow<Plan> get() = premiumPlan
    val plan: StateFlow<Plan> get() = premiumPlan
    val planState: StateFlow<Plan> get() = premiumPlan
    val state: StateFlow<Plan> get() = premiumPlan
    val accessLevel: StateFlow<Plan> get() = premiumPlan
    val accessLevelFlow: StateFlow<Plan> get() = premiumPlan

    suspend fun getUserSubscription(): Subscription?

    suspend fun getCurrentSubscription(): Subscription? = getUserSubscription()

    /** Whether an active store subscription is held. */
    suspend fun hasActiveSubscription(): Boolean = getUserSubscription()?.isActive() == true

    suspend fun shouldShowContactChooser(): Boolean

    /** The contact chooser is shown while the user keeps more contacts than the plan allows. */
    suspend fun hasAccess(): Boolean = shouldShowContactChooser()

    fun startObservingPremiumChanges()

    fun startObserving() = startObservingPremiumChanges()
}
