/*
 * Delivers the completion of a Play services Task to a suspended coroutine or a latch, with kind
 * choosing how the outcome is passed on. Kinds 0 to 5 resume the CancellableContinuation held as
 * target, and any other kind counts down a CountDownLatch.
 */
package app.tasks

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import kotlin.Result
import java.util.concurrent.CountDownLatch

class TaskCompleteListener(val target: Any, val kind: Int) : OnCompleteListener<Any> {
    override fun onComplete(task: Task<Any>) {
        when (kind) {
            // Kinds 0 to 2 resume only while the continuation is active. Kind 0 reports success as
            // a Boolean, and kinds 1 and 2 report bare completion, so task failures never surface
            // here as exceptions.
            0 -> {
                val continuation = target as CancellableContinuation<Boolean>
                if (continuation.isActive) continuation.resumeWith(Result.success(task.isSuccessful))
            }
            1, 2 -> {
                val continuation = target as CancellableContinuation<Unit>
                if (continuation.isActive) continuation.resumeWith(Result.success(Unit))
            }
            3, 4 -> {
                val continuation = target as CancellableContinuation<Any?>
                // A failed task without an exception still fails, using a fixed message.
                if (task.isSuccessful) continuation.resumeWith(Result.success(task.result))
                else continuation.resumeWith(Result.failure(task.exception ?: Exception("Cannot retrieve token.")))
            }
            5 -> {
                val continuation = target as CancellableContinuation<Any?>
                val e = task.exception
                // The exception is checked first, so a task that has one fails even if it was
                // canceled; a canceled task without one cancels the continuation.
                when {
                    e != null -> continuation.resumeWith(Result.failure(e))
                    task.isCanceled -> continuation.cancel(null)
                    else -> continuation.resumeWith(Result.success(task.result))
                }
            }
            else -> (target as CountDownLatch).countDown()
        }
    }
}
