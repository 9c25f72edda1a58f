package listener

import io.reactivex.functions.Consumer

/** Hands each error that RxJava reports to [function]. */
class DispatchListener(private val function: (Any?) -> Any?, private val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        function(error)
    }
}
