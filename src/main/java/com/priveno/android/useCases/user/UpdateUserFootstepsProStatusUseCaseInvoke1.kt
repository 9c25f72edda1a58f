/*
 * Holds the state of a suspended useCase.invoke(false, ...) call. Each resume stores the result,
 * sets label's sign bit and calls invoke again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.priveno.android.useCases.user

import kotlin.Result
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class UpdateUserFootstepsProStatusUseCaseInvoke1(
    val useCase: UpdateUserFootstepsProStatusUseCase,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {

    @JvmField
    public var result: Any? = null

    public var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Integer.MIN_VALUE
        val result = this.useCase.invoke(false, this)
        if (result === COROUTINE_SUSPENDED) {
            return result
        }
        // A value that did not suspend is wrapped in Result before it is returned.
        return Result<Any?>(result)
    }
}
