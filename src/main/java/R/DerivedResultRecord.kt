/*
 * Caches one derived-state result with the dependencies read to compute it. isValid first compares
 * a stamp of snapshot id and version; on a miss it compares resultHash with computeHash over the
 * current dependency records, and it restamps when they match. Stamp and dependency reads take the
 * lock c_2.c.
 */
package R

import androidx.compose.runtime.e_2
import androidx.compose.runtime.h_2
import androidx.compose.runtime.snapshots.c_2
import collection.ObjectIntMap
import collection.emptyObjectIntMap
import snapshots.Snapshot
import snapshots.StateObject
import snapshots.StateRecord

class DerivedResultRecord(snapshotId: Long) : StateRecord(snapshotId) {
    /**
     * Maps each dependency to its read level; only level 1 entries enter computeHash.
     */
    var dependencies: ObjectIntMap<StateObject> = emptyObjectIntMap()
    /**
     * Stays UNSET until a result is stored, and isValid returns false while it is.
     */
    var result: Any? = UNSET

    /**
     * Shares the other record's dependency map instance; the validity stamp is not copied, so this
     * record keeps its own.
     */
    override fun assign(value: StateRecord) {
        val other = value as DerivedResultRecord
        this.dependencies = other.dependencies
        result = other.result
        resultHash = other.resultHash
    }

    override fun create(snapshotId: Long): StateRecord = DerivedResultRecord(snapshotId)

    /**
     * Together with snapshotVersion, the snapshot this result was last confirmed valid for.
     */
    var validSnapshotId: Long = 0

    var snapshotVersion: Int = 0

    var resultHash: Int = 0

    /**
     * Returns true if the current RecordResult is not invalidated by any changes in its
     * dependencies.
     */
    fun isValid(derivedState: h_2, snapshot: Snapshot): Boolean {
        val valid = synchronized(c_2.c) {
            validSnapshotId == snapshot.id() && snapshotVersion == snapshot.version()
        }
        // Example: the stamp says snapshot 5 but the current snapshot is 6; if the hash still
        // matches, the result stays valid and is restamped to snapshot 6 and its version.
        val validResult = result !== UNSET &&
            (valid || resultHash == computeHash(derivedState, snapshot))
        if (validResult && !valid) {
            synchronized(c_2.c) {
                this.validSnapshotId = snapshot.id()
                this.snapshotVersion = snapshot.version()
            }
        }
        return validResult
    }

    fun computeHash(
        derivedState: h_2,
        snapshot: Snapshot,
    ): Int {
        var result = 7
        val dependencies = synchronized(c_2.c) { dependencies }
        // With no dependencies the hash stays 7.
        if (dependencies.size != 0) {
            // Observers are notified before and after the dependencies are read
            val observers = e_2.d()
            for (index in 0 until observers.size) {
                (observers.content[index] as DerivedStateObserver).start()
            }
            // done runs in finally, so every observer sees both start and done even if a read
            // throws.
            try {
                dependencies.forEach { stateObject, readLevel ->
                    // Only direct reads take part in the hash
                    if (readLevel == 1) {
                        val record = if (stateObject is h_2) {
                            stateObject.l(
                                c_2.j(stateObject.d, snapshot) as DerivedResultRecord,
                                snapshot,
                                false,
                                stateObject.b,
                            )
                        } else {
                            c_2.j(stateObject.firstStateRecord(), snapshot)
                        }
                        // One entry with identity hash h and snapshotId s gives
                        // (7*31+h)*31+s.hashCode(), so a new record object changes the hash even
                        // when it holds an equal value.
                        result = result * 31 + System.identityHashCode(record)
                        result = result * 31 + record.snapshotId.hashCode()
                    }
                }
            } finally {
                for (index in 0 until observers.size) {
                    (observers.content[index] as DerivedStateObserver).done()
                }
            }
        }
        return result
    }

    companion object {
        @JvmField
        val UNSET = Any()
    }
}
