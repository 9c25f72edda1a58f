/*
 * Turns a failed Play services task into a normal resume instead of an exception, so the suspended
 * caller receives a fallback value. Modes 0, 3 and 5 print the exception first and then resume
 * with null. Mode 2 resumes with false. Modes 1, 4 and all others resume with null silently.
 */
package app.callback

import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation

class FailureResumer(val continuation: CancellableContinuation<Any?>, val mode: Int) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        when (this.mode) {
            0 -> {
                System.out.println(exception)
                this.continuation.resumeWith(Result.success(null))
            }
            1 -> {
                this.continuation.resumeWith(Result.success(null))
            }
            // Only this branch checks isActive, so a cancelled continuation is left untouched
            // here.
            2 -> {
                val cont = this.continuation
                if (cont.isActive) {
                    cont.resumeWith(Result.success(false))
                }
            }
            3 -> {
                System.out.println(exception)
                this.continuation.resumeWith(Result.success(null))
            }
            4 -> {
                this.continuation.resumeWith(Result.success(null))
            }
            5 -> {
                System.out.println(exception)
                this.continuation.resumeWith(Result.success(null))
            }
            else -> {
                this.continuation.resumeWith(Result.success(null))
            }
        }
    }
}
