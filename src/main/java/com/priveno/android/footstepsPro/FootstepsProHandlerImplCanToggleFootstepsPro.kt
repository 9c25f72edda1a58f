/*
 * Holds the state of a suspended handler.canToggleFootstepsPro call, so resuming re-enters that
 * method with this same object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.priveno.android.footstepsPro

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FootstepsProHandlerImplCanToggleFootstepsPro(
    val handler: FootstepsProHandlerImpl,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {

    @JvmField
    var result: Any? = null

    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit while keeping the lower label bits.
        this.label = label or Integer.MIN_VALUE
        return handler.canToggleFootstepsPro(this)
    }
}
