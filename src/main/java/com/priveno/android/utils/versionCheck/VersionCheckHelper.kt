/*
 * Reads the Android entry under app_version from Firebase Realtime Database once, on the IO
 * dispatcher, and returns it as a Result. A timeout or any thrown error becomes a failure instead
 * of propagating.
 */
package com.priveno.android.utils.versionCheck

import com.google.firebase.database.FirebaseDatabase
import callbacks.ContinuationCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object VersionCheckHelper {

    suspend fun getStoreVersion(): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            // After 5000 ms the pending read is cancelled, and runCatching turns that into a
            // failure.
            withTimeout(5000){
                suspendCancellableCoroutine<String> {
                    FirebaseDatabase.getInstance().getReference("app_version")
                        .child("android")
                        .addListenerForSingleValueEvent(ContinuationCallback(it, 1))
                }
            }
        }
    }

}
