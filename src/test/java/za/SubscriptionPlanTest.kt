/*
 * Unit tests of how UserSubscriptionsDbo picks the subscription behind the access level from its
 * android and custom entries. Expiry times are epoch seconds, one day before or after now. The
 * tests expect the custom entry to win when it is unexpired and above the store's plan, and to
 * lose when it is lower or expired. Expired, absent or unknown product ids must give
 * FreePlan.FREE.
 */
package za

import app.plans.BasicPlan
import app.plans.FreePlan
import app.plans.PlusPlan
import app.plans.ProPlan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** Which subscription sets the plan: the store's, or a custom one from the back-end while it is unexpired and better. */
class SubscriptionPlanTest {
    /**
     * Seconds rather than milliseconds, to match expiresAt; 86,400 s is one day.
     */
    private val inADay = System.currentTimeMillis() / 1000 + 86_400
    private val aDayAgo = System.currentTimeMillis() / 1000 - 86_400

    /**
     * Only the product id and expiry are set; every other field keeps its default.
     */
    private fun sub(productId: String, expiresAt: Long) = UserSubscriptionDbo(productId, expiresAt = expiresAt)

    @Test
    fun customWinsOnlyWhenUnexpiredAndStrictlyBetter() {
        val better = UserSubscriptionsDbo(android = sub("subscription_basic", inADay), custom = sub("subscription_pro", inADay))
        // Both entries are valid and pro is above basic, so the custom one supplies the plan.
        assertSame(ProPlan.PRO, better.subscription.toAccessLevel())
        assertTrue(better.subscription.isCustom)

        val worse = UserSubscriptionsDbo(android = sub("subscription_plus", inADay), custom = sub("subscription_basic", inADay))
        // Plus is above basic, so the store's plus stays and isCustom is false.
        assertSame(PlusPlan.PLUS, worse.subscription.toAccessLevel())
        assertFalse(worse.subscription.isCustom)

        val expiredCustom = UserSubscriptionsDbo(android = sub("subscription_basic", inADay), custom = sub("subscription_pro", aDayAgo))
        // The custom pro is higher but a day expired, so the store's basic applies.
        assertSame(BasicPlan.BASIC, expiredCustom.subscription.toAccessLevel())
    }

    @Test
    fun expiredOrUnknownSubscriptionsAreFree() {
        assertEquals(FreePlan.FREE, UserSubscriptionsDbo(android = sub("subscription_pro", aDayAgo)).subscription.toAccessLevel())
        // With no entries at all the plan is free.
        assertEquals(FreePlan.FREE, UserSubscriptionsDbo().subscription.toAccessLevel())
        // An unknown product id is free even when unexpired.
        assertEquals(FreePlan.FREE, sub("something_else", inADay).toAccessLevel())
        assertEquals(FreePlan.FREE, sub("subscription_pro", aDayAgo).toAccessLevel())
    }
}
