/*
 * Holds optional subscription configs for the plus, pro and international plans. It maps a plan to
 * its day count and writes each config to a Parcel behind a 0/1 presence marker.
 */
package com.priveno.android.model.config

import android.os.Parcel
import android.os.Parcelable
import app.contacts2.ParcelCreator
import app.plans.BasicPlan
import app.plans.FreePlan
import app.plans.InternationalPlan
import app.plans.Plan
import app.plans.PlusPlan
import app.plans.ProPlan

data class SubscriptionConfigList(
    val plus: SubscriptionConfig?,
    val pro: SubscriptionConfig?,
    val international: SubscriptionConfig?,
) : Parcelable {

    /**
     * For example, a ProPlan with pro set to 30 days returns 30, while a ProPlan whose pro is null
     * returns 0 through the elvis fallback.
     */
    fun getDaysForAccessLevel(accessLevel: Plan): Int {
        // Free and basic levels have no subscription days; missing configs count as 0.
        return when (accessLevel) {
            is FreePlan, is BasicPlan -> 0
            is PlusPlan -> plus?.days
            is ProPlan -> pro?.days
            is InternationalPlan -> international?.days
            else -> 0
        } ?: 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each slot writes 0 alone when null, or 1 followed by the config's own fields, so a
        // reader can tell which of the three were present.
        if (plus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            plus.writeToParcel(parcel, flags)
        }

        if (pro == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            pro.writeToParcel(parcel, flags)
        }

        if (international == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            international.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionConfigList> = ParcelCreator(18)
    }
}
