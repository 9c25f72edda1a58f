package com.priveno.android.model.config

import app.plans.BasicPlan
import app.plans.InternationalPlan
import app.plans.Plan
import app.plans.PlusPlan
import app.plans.ProPlan

/** Days of past alerts that each plan shows on the home tab (device config); 0 shows the locked cell. */
data class AlertHistoryConfig(
    val free: Int = 0,
    val basic: Int = 0,
    val international: Int = 0,
    val plus: Int = 0,
    val pro: Int = 0,
) {
    fun getDaysForPlan(plan: Plan): Int = when (plan) {
        is BasicPlan -> basic
        is InternationalPlan -> international
        is PlusPlan -> plus
        is ProPlan -> pro
        else -> free
    }
}
