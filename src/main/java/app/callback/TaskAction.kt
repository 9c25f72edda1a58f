/*
 * A function object whose fields are typed Any? and cast according to mode, so a mismatched field
 * throws ClassCastException when it is invoked. Mode 0 starts fetching the download URL of the
 * StorageReference in callback. It hands completion to an OrganizationProvider built from the
 * continuation and the repository in storageRef. Any other mode casts the argument to Throwable
 * and acts on the lifecycle and observer through dispatcher. Both branches return Unit.
 */
package app.callback

import androidx.lifecycle.b0_2
import androidx.lifecycle.w_2
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.p_2
import com.priveno.android.network.repository.authorization.MemberServiceRepositoryImpl
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import observer.StateObserver

class TaskAction(val callback: Any?, val continuation: Any?, val storageRef: Any?, val mode: Int) :
    (Any?) -> Any? {

    override fun invoke(firebaseUser: Any?): Any? {
        return when (this.mode) {
            0 -> {
                val storageResult = firebaseUser as p_2
                val task = (this.callback as StorageReference).downloadUrl
                task.addOnCompleteListener(OrganizationProvider(this.continuation as CancellableContinuation<Any?>, this.storageRef as MemberServiceRepositoryImpl, task, 0))
                Unit
            }
            else -> {
                val exception = firebaseUser as Throwable
                val observer = this.storageRef as StateObserver
                val lifecycle = this.continuation as w_2
                val dispatcher = this.callback as CoroutineDispatcher
                // The same empty context goes to isDispatchNeeded and to dispatch, so the choice
                // depends only on the dispatcher.
                val context = EmptyCoroutineContext
                // Remove the observer on the dispatcher's thread when a dispatch is required
                if (dispatcher.isDispatchNeeded(context)) {
                    dispatcher.dispatch(context, b0_2(lifecycle, observer, 1))
                } else {
                    lifecycle.f(observer)
                }
                Unit
            }
        }
    }
}
