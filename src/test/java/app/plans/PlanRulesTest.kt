/*
 * Checks plan constants under Robolectric: each plan's priority value and which feature flags each
 * plan has on or off.
 */
package app.plans

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlanRulesTest {

    @Test
    fun contactLimitFollowsThePlan() {
        // The plan's priority is how many regular contacts it allows.
        assertEquals(1, FreePlan.FREE.priority)
        assertEquals(3, BasicPlan.BASIC.priority)
        assertEquals(4, InternationalPlan.INTERNATIONAL.priority)
        assertEquals(5, PlusPlan.PLUS.priority)
        assertEquals(8, ProPlan.PRO.priority)
    }

    @Test
    fun excludeFlagsTurnFeaturesOff() {
        assertFalse(FreePlan.FREE.customSounds)
        assertFalse(FreePlan.FREE.hasBackup)
        assertTrue(PlusPlan.PLUS.hasBackup)
        assertTrue(ProPlan.PRO.customSounds)
        // Pro turns custom sounds on but export off, so a higher priority does not mean every flag
        // is on.
        assertFalse(ProPlan.PRO.supportsExport)
        assertFalse(InternationalPlan.INTERNATIONAL.supportsWidgets)
    }
}
