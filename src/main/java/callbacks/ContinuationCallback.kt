package callbacks

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes a suspended single-value read with the snapshot's value as text; a cancelled read
 * resumes with the database error. kind 1 is the one use (a version string lookup).
 */
class ContinuationCallback(
    private val continuation: CancellableContinuation<String>,
    private val kind: Int,
) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        if (!continuation.isActive) return
        val value = snapshot.getValue()
        if (value == null) {
            continuation.resumeWith(Result.failure(IllegalStateException("No value at ${snapshot.getKey()}")))
        } else {
            continuation.resumeWith(Result.success(value.toString()))
        }
    }

    override fun onCancelled(error: DatabaseError) {
        if (continuation.isActive) {
            continuation.resumeWith(Result.failure(error.toException()))
        }
    }
}
