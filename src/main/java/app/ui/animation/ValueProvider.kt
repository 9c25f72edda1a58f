/*
 * Adapts a Color2-producing function into a State that runs the producer again on every value
 * read.
 */
package app.ui.animation

import app.math.Color2
import app.math.State
import kotlin.jvm.internal.FunctionAdapter

class ValueProvider(private val producer: () -> Color2) : State, FunctionAdapter {
    override val value: Long get() = producer().value

    override fun getFunctionDelegate(): Function<*> = producer

    /**
     * Equal to any State adapter wrapping an equal function, which matches hashCode.
     */
    override fun equals(other: Any?): Boolean =
        other is State && other is FunctionAdapter && producer == other.getFunctionDelegate()

    override fun hashCode(): Int = producer.hashCode()
}
