/*
 * Runs as a two-argument suspend lambda that forwards user changes to the handler. The first pass
 * casts handler.authorizationRepository to AuthorizationRepositoryImpl and builds a
 * FootstepsProObserverCallback with argument 1. It passes that callback, with itself as
 * continuation, to c on userFlow. Unlike the premium observer, a resume with label 1 completes
 * with Unit, and invoke returns whatever invokeSuspend gives.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.priveno.android.footstepsPro

import com.priveno.android.network.repository.authorization.AuthorizationRepositoryImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import observers.FootstepsProObserverCallback

internal class FootstepsProHandlerImplStartObservers2(
    val handler: FootstepsProHandlerImpl,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                this.label = 1
                // The cast throws ClassCastException if the repository is any other
                // implementation.
                val authorizationRepository = handler.authorizationRepository as AuthorizationRepositoryImpl
                val onUserChanged = FootstepsProObserverCallback(handler, 1)
                authorizationRepository.userFlow.c(
                    onUserChanged,
                    this as Continuation<Any?>
                )
                // Returned whatever c gave back, so the first pass always reports suspension.
                return coroutineSuspended
            }
            1 -> return Unit
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return FootstepsProHandlerImplStartObservers2(this.handler, completion as Continuation<Any?>?)
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        return (this.create(scope, completion) as FootstepsProHandlerImplStartObservers2).invokeSuspend(Result.success(Unit))
    }
}
