/*
 * Runs handler.emitFootstepProState as a two-argument suspend lambda over a CoroutineScope. invoke
 * builds a fresh instance through create and drives it with a success result. The first pass sets
 * label to 1 and calls the handler, suspending if the call does. A resume with label 1 skips the
 * call and returns Unit, and any other label throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.priveno.android.footstepsPro

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class FootstepsProHandlerImpl1(
    val handler: FootstepsProHandlerImpl,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                // Set before the call so that a resume after suspension lands in branch 1 instead
                // of repeating the call.
                this.label = 1
                if (this.handler.emitFootstepProState(this as Continuation<Any?>) === coroutineSuspended) {
                    return coroutineSuspended
                }
            }

            1 -> Unit
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return FootstepsProHandlerImpl1(this.handler, completion as Continuation<Any?>?)
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        return (this.create(scope, completion) as FootstepsProHandlerImpl1).invokeSuspend(Result.success(Unit))
    }
}
