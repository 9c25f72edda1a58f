/*
 * Reads the device_config node of Firebase Realtime Database, either once with a time limit or
 * continuously as a flow. The one-shot read suspends until a listener resumes the continuation,
 * then casts the result to DeviceConfigDto. The flow registers a persistent value listener and
 * removes that same listener when collection ends.
 */
package com.priveno.android.network.repository.config

import android.content.Context
import app.api.DeviceApi
import app.callback.PayloadLoader
import app.config.DeviceConfigDto
import app.network.BaseApiClient
import app.network2.ContinuationCallback
import app.storage.AppPreferences
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.utils.OrganizationManager
import config.ConfigRepository
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.awaitClose

/**
 * Implementation of ConfigRepository
 * Handles device configuration operations
 */
class ConfigServiceRepositoryImpl(
    apiClientClass: Class<*>,
    preferences: AppPreferences,
    context: Context,
    organizationManager: OrganizationManager,
    apiClientClass2: Int
) : BaseApiClient<Any?>(
    apiClientClass,
    preferences,
    context,
    organizationManager
), ConfigRepository {
    /**
     * Exposes the inherited retrofit value as a Lazy<DeviceApi>. The cast is unchecked, so a wrong
     * type only fails when the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    val deviceApi: Lazy<DeviceApi> get() = retrofit as Lazy<DeviceApi>

    /**
     * Loads the device configuration with a 5-second timeout
     */
    override suspend fun loadDeviceConfig(): DeviceConfigDto {
        // If no value arrives within 5000 ms, withTimeout cancels the read and throws
        // TimeoutCancellationException.
        return withTimeout(5000L) {
            suspendCancellableCoroutine<Any?> {
                // A one-shot read of the whole device_config node.
                FirebaseDatabase.getInstance()
                    .getReference("device_config")
                    .addListenerForSingleValueEvent(ContinuationCallback(it))
            } as DeviceConfigDto
        }
    }

    /**
     * Observes device configuration changes as a flow
     */
    override fun observeDeviceConfigChanges() = callbackFlow<DeviceConfigDto?> {
        val reference = Ref.ObjectRef<DatabaseReference?>()
        val createCallback = PayloadLoader(this, reference, 3)

        val configReference = FirebaseDatabase.getInstance()
            .getReference("device_config")
        configReference.addValueEventListener(createCallback)
        reference.element = configReference

        // awaitClose keeps the flow open until it is cancelled, then detaches the listener so no
        // updates arrive after collection ends.
        awaitClose { reference.element?.removeEventListener(createCallback) }
    }
}
