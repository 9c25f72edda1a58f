/*
 * Contract pairing a data flow with a suspending, transform-based update.
 */
package app.datastore

import app.flow.EmergencyFlow
import app.functions.Function2

interface DataSourceContract {
    val data: EmergencyFlow<*>
    suspend fun updateData(transform: Function2<*, *, *>): Any?
}
