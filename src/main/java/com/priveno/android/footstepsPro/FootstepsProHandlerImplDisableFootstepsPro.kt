/*
 * Holds the state of a suspended handler.disableFootstepsPro call. On resume it stores the result,
 * sets the sign bit of label and re-enters that method with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.priveno.android.footstepsPro

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FootstepsProHandlerImplDisableFootstepsPro(
    val handler: FootstepsProHandlerImpl,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {

    @JvmField
    public var enabled: Boolean = false

    @JvmField
    public var result: Any? = null

    @JvmField
    public var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stored before re-entry so the outcome travels with the object the handler receives.
        this.result = result
        this.label = label or Integer.MIN_VALUE
        return this.handler.disableFootstepsPro(this as Continuation<Any?>)
    }
}
