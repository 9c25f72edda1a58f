/*
 * Carries a suspended handler.emitFootstepProState call across resumption. invokeSuspend records
 * the result, sets label's sign bit while keeping its low bits, and calls the method again with
 * this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.priveno.android.footstepsPro

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.flow.i

internal class FootstepsProHandlerImplEmitFootstepProState(
    val handler: FootstepsProHandlerImpl,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var stateFlow: i<Any?>? = null

    var index: Int = 0

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Integer.MIN_VALUE
        return this.handler.emitFootstepProState(this)
    }
}
