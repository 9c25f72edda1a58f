/*
 * Runs as a two-argument suspend lambda that hands premium changes to the handler. On its first
 * run it builds a FootstepsProObserverCallback for the handler with argument 0. It passes that
 * callback, with itself as continuation, to c on premiumManager.premiumState.flow. invoke returns
 * COROUTINE_SUSPENDED to its caller whatever invokeSuspend returned. Later resumes with label 1
 * throw KotlinNothingValueException, and any other label throws IllegalStateException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.priveno.android.footstepsPro

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.i
import observers.FootstepsProObserverCallback

internal class FootstepsProHandlerImplStartObservers1(
    val handler: FootstepsProHandlerImpl,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                this.label = 1
                val premiumManager = handler.premiumManager
                val onIsPremiumChanged = FootstepsProObserverCallback(handler, 0)
                (premiumManager.premiumState.flow as i<Any?>).c(
                    onIsPremiumChanged,
                    this as Continuation<Any?>
                )
                // Returned without checking what c gave back, so this pass never finishes with a
                // value.
                return coroutineSuspended
            }
            // collecting never completes normally
            1 -> throw KotlinNothingValueException()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return FootstepsProHandlerImplStartObservers1(this.handler, completion as Continuation<Any?>?)
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        (this.create(scope, completion) as FootstepsProHandlerImplStartObservers1).invokeSuspend(Result.success(Unit))
        return COROUTINE_SUSPENDED
    }
}
