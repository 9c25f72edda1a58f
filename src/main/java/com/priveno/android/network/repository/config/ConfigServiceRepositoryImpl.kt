package com.priveno.android.network.repository.config

import android.content.Context
import app.callback.PayloadLoader
import app.config.ConfigRepository
import app.database.FirebaseProvider
import app.database.FirestoreReference
import app.network.ActionRunner
import app.network.BaseApiClient
import app.network2.ContinuationCallback
import app.storage.AppPreferences
import com.priveno.android.utils.OrganizationManager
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
) : BaseApiClient(
    apiClientClass,
    preferences,
    context,
    organizationManager,
    apiClientClass2
), ConfigRepository {

    /**
     * Loads the device configuration with a 5-second timeout
     */
    override suspend fun loadDeviceConfig(): Any? {
        // After 5000 ms this throws TimeoutCancellationException and cancels the pending read.
        return withTimeout(5000L) {
            suspendCancellableCoroutine {
                // A one-shot read of the whole device_config collection.
                FirebaseProvider.firestore()
                    .collection("device_config")
                    .get(ContinuationCallback(it))
            }
        }
    }

    /**
     * Observes device configuration changes as a flow
     */
    override fun observeDeviceConfigChanges() = callbackFlow {
        // A mutable holder lets the close action reach the reference assigned after the listener
        // is registered.
        val reference = Ref.ObjectRef<FirestoreReference>()
        val createCallback = PayloadLoader(this, reference, 3)

        val configReference = FirebaseProvider.firestore()
            .collection("device_config")
        configReference.addSnapshotListener(createCallback)
        reference.element = configReference

        // Suspends until the flow's collector cancels or the channel closes, then runs the close
        // action with the stored reference.
        awaitClose(ActionRunner(5, reference, createCallback))
    }
}
