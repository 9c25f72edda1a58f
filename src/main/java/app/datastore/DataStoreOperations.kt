/*
 * Suspending store operations for opening a stream, writing, transforming and handling permission
 * errors, plus an updates flow.
 */
package app.datastore

import app.flow.EmergencyFlow
import app.functions.ContactListCallback
import app.functions.Function2

interface DataStoreOperations {
    suspend fun handlePermissionsError(grantResults: ContactListCallback): Any?
    suspend fun openStream(): Any?
    val updates: EmergencyFlow<*>
    suspend fun transform(transform: Function2<*, *, *>): Any?
    suspend fun write(): Any?
}
