/*
 * Stores each emitted key-to-status pair in the handler's cache on Main, then makes the handler
 * recompute, persist and publish the beacon's emergency state.
 */
package com.priveno.android.b2b

import com.priveno.android.model.contact.ContactStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ContactStatusCollector(private val handler: B2BHandler) : FlowCollector<Pair<String, ContactStatus>> {
    override suspend fun emit(value: Pair<String, ContactStatus>) {
        withContext(Dispatchers.Main) {
            handler.cache[value.first] = value.second
        }
        handler.invalidateEmergencyStatus()
    }
}
