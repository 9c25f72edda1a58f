@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.priveno.android.footstepsPro

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resumption frame for enableFootstepsPro; the flag and result survive suspension of that call.
 */
internal class FootstepsProHandlerImplEnableFootstepsPro(
    val handler: FootstepsProHandlerImpl,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {

    // The backing field for the Boolean flag
    var enabled: Boolean = false

    // The backing field for the result of the suspended call
    var result: Any? = null

    // The backing field for the current label
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks this frame as resumed, so enableFootstepsPro continues rather than
        // restarting.
        this.label = label or Integer.MIN_VALUE
        return handler.enableFootstepsPro(this)
    }
}
