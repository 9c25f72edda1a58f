/*
 * Keeps the user's effective premium plan as a StateFlow, seeded from the plan name saved in
 * preferences and recomputed by emitPremiumChanged from userSubscription and subscriptionKey,
 * which must both be set first. startObservingPremiumChanges combines the device plan view with
 * access-level changes and hands each pair to a collector built around this manager. Each
 * recompute saves the plan name and arms a PremiumEndHandler message for just after expiry, which
 * calls emitPremiumChanged again. It may also broadcast a one-time trial-ending warning.
 */
package com.priveno.android.utils.premium

import dagger.Lazy
import android.content.Context
import android.content.Intent
import android.os.Looper
import collector.PremiumChangeCollector
import com.priveno.android.extensions.withCoroutine
import com.priveno.android.model.contact.CallCenter
import com.priveno.android.network.repository.authorization.MemberServiceRepositoryImpl
import com.priveno.android.useCases.subscription.GetSubscriptionListUseCase
import com.priveno.android.utils.EmergencyHandler
import com.priveno.android.utils.SubscriptionManager2
import com.priveno.android.utils.contacts.ContactManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import app.plans.BasicPlan
import app.plans.FreePlan
import app.plans.InternationalPlan
import app.plans.Plan
import app.plans.PlusPlan
import app.plans.ProPlan
import app.plans.Subscription
import app.callback.MemberServiceRepository
import app.storage.AppPreferences
import za.UserSubscriptionDbo

class PremiumManagerNormalImpl(
    private val context: Context,
    private val appPreferences: AppPreferences,
    private val memberServiceRepository: MemberServiceRepository,
    private val contactManager: ContactManager,
    private val lazyEmergencyHandler: Lazy<EmergencyHandler>,
    private val subscriptionManager: SubscriptionManager2,
    private val lazyGetSubscriptionList: Lazy<GetSubscriptionListUseCase>,
) : PremiumManager {
    /**
     * The names matched here are the simple class names written by emitPremiumChanged, so a saved
     * plan survives a restart; a missing or unknown name falls back to FREE.
     */
    private val premiumPlanState =
        MutableStateFlow<Plan>(
            when (appPreferences.sharedPreferences.getString("last_subscription_plan", null)) {
                BasicPlan::class.java.simpleName -> BasicPlan.BASIC
                PlusPlan::class.java.simpleName -> PlusPlan.PLUS
                ProPlan::class.java.simpleName -> ProPlan.PRO
                InternationalPlan::class.java.simpleName -> InternationalPlan.INTERNATIONAL
                else -> FreePlan.FREE
            },
        )
    override val premiumPlan: StateFlow<Plan> = premiumPlanState.asStateFlow()

    /**
     * Stays FREE until the first emitPremiumChanged, even when premiumPlanState was seeded from a
     * saved paid plan.
     */
    override var currentPlan: Plan = FreePlan.FREE
        private set
    /**
     * Posts to the main looper; its only message triggers a recompute at expiry.
     */
    private val premiumEndHandler = PremiumEndHandler(this, Looper.getMainLooper())
    override var job: Job? = null
        private set

    /**
     * Set from outside; emitPremiumChanged does nothing while either this or subscriptionKey is
     * null.
     */
    var userSubscription: UserSubscriptionDbo? = null
    var subscriptionKey: String? = null

    internal suspend fun emitPremiumChanged() {
        val userSubscriptionDbo = userSubscription ?: return
        val subscriptionKey = subscriptionKey ?: return
        // Clears any earlier expiry timer so only the timer for the current expiresAt stays
        // pending.
        premiumEndHandler.removeCallbacksAndMessages(null)

        currentPlan = userSubscriptionDbo.toAccessLevel()
        // Custom subscriptions use their access level directly; otherwise the product key and
        // access level are each mapped to a plan and the one with the lower priority wins, so a
        // key can never raise access beyond the access level.
        val plan =
            if (userSubscriptionDbo.isCustom) {
                currentPlan
            } else {
                listOf(
                    when (subscriptionKey) {
                        "subscription_international" -> InternationalPlan.INTERNATIONAL
                        "subscription_basic" -> BasicPlan.BASIC
                        "subscription_pro" -> ProPlan.PRO
                        "subscription_plus" -> PlusPlan.PLUS
                        else -> FreePlan.FREE
                    },
                    currentPlan,
                ).minBy { it.priority }
            }

        // expiresAt is in epoch seconds; a null or past value arms no timer.
        if ((userSubscriptionDbo.expiresAt ?: 0) > (System.currentTimeMillis() / 1000)) {
            // Delay in milliseconds, 10 seconds past expiry: expiring 60 s from now gives (60 +
            // 10) * 1000 = 70000.
            val time = (((userSubscriptionDbo.expiresAt ?: 0) - System.currentTimeMillis() / 1000) + 10) * 1000
            premiumEndHandler.sendEmptyMessageDelayed(0, time)
        }
        appPreferences.saveString(
            "last_subscription_plan",
            plan.javaClass.simpleName,
        )

        // An unchanged plan is not re-emitted, but the trial warning is still checked.
        if (premiumPlan.value == plan) {
            maybeShowTrialEndingWarning()
            return
        }

        premiumPlanState.emit(plan)

        // Dropping to FREE stops footstep tracking if it is running.
        if (plan == FreePlan.FREE) {
            lazyEmergencyHandler.get().let {
                if (it.footstepsTracking.value) {
                    it.stopFootstepTracking(true)
                }
            }
        }

        maybeShowTrialEndingWarning()
    }

    private fun maybeShowTrialEndingWarning() {
        val userSubscriptionDbo = userSubscription ?: return
        if (userSubscriptionDbo.isTrial == true) {
            // Window runs from one day before expiry through expiry, inclusive: expiresAt 1000000
            // gives 913600..1000000.
            val expiresAt = (userSubscriptionDbo.expiresAt ?: 0L).toInt()
            // Warn during the last day (in seconds) before the trial expires
            val warningDate = expiresAt - 86400
            val currentDate = (System.currentTimeMillis() / 1000)
            if (currentDate in warningDate..expiresAt) {
                // The flag is set before broadcasting and is not cleared here, so later calls
                // inside the window send nothing.
                if (!appPreferences.getBoolean("trial_ends_popup_displayed", false)) {
                    appPreferences.putBoolean("trial_ends_popup_displayed", true)
                    val intent = Intent("com.priveno.android.TRIAL_ENDS_ACTION")
                    context.sendBroadcast(intent)
                }
            }
        }
    }

    /**
     * Returns null when no listed product matches the stored androidProductId; a match is copied
     * with the stored expiry (0 if unset) and trial warning.
     */
    override suspend fun getUserSubscription(): Subscription? =
        lazyGetSubscriptionList
            .get()
            .invoke()
            .find { it.productId == userSubscription?.androidProductId }
            ?.let {
                Subscription.copyWith(
                    it,
                    isCurrentSubscription = true,
                    expiresAt = userSubscription?.expiresAt ?: 0L,
                    trialNotice = userSubscription?.trialEndingWarning?.toSubscriptionTrialEndingWarning(),
                )
            }

    override suspend fun shouldShowContactChooser(): Boolean {
        // A failed contact load counts as no contacts.
        val contactList = contactManager.loadContacts(null, false).getOrElse { emptyList() }
        val contacts = contactList.filterNot { it.emergency || it is CallCenter }.size
        // Any contact outside the +1 dial code forces the chooser on a plan without export
        // support, before the count checks below.
        if (contactList.isNotEmpty() && contactList.any { it.country.dialCode != "+1" } && !premiumPlan.value.supportsExport) {
            return true
        }
        if (contacts <= 1) {
            return false
        }
        if (appPreferences.getBoolean("after_firmware_update", false)) {
            return false
        }
        // Compares the plan's priority with the count of non-emergency, non-call-center contacts:
        // priority 3 with 4 such contacts returns true.
        if (premiumPlan.value == PlusPlan.PLUS && contacts == 6) {
            return false
        }
        return premiumPlan.value.priority < contacts
    }

    override fun startObservingPremiumChanges() {
        // A second call (MainActivity starts in onCreate and again in onResume) ends the first
        // observation, so one change is judged once and the trial warning goes out once.
        job?.cancel()
        // Kept so the next call can cancel this collection.
        job =
            withCoroutine(Dispatchers.Default) {
                // Any exception thrown here, including a failed cast of the repository, is caught
                // and ends this observation without crashing.
                runCatching {
                    val selectedDevice = subscriptionManager.currentPlanView
                    val accessLevelFlow =
                        (memberServiceRepository as MemberServiceRepositoryImpl)
                            .observeAccessLevelChanges()

                    // combine emits a new pair whenever either flow emits, once both have emitted
                    // at least once.
                    selectedDevice
                        .combine(accessLevelFlow) { a, b -> a to b }
                        .collect(PremiumChangeCollector(this@PremiumManagerNormalImpl))
                }
            }
    }
}
