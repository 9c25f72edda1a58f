/*
 * Turns any message on the given looper into a call to the manager's emitPremiumChanged inside
 * withCoroutine, so a delayed message re-checks the plan.
 */
package com.priveno.android.utils.premium

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.priveno.android.extensions.withCoroutine

class PremiumEndHandler(
    private val manager: PremiumManagerNormalImpl,
    looper: Looper,
) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        withCoroutine {
            manager.emitPremiumChanged()
        }
    }
}
