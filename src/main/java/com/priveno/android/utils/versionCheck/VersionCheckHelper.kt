package com.priveno.android.utils.versionCheck

import G7.d_2
import callbacks.ContinuationCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object VersionCheckHelper {

    suspend fun getStoreVersion(): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            // A lookup that exceeds 5000 ms fails with a timeout, which runCatching turns into a
            // failed Result.
            withTimeout(5000){
                suspendCancellableCoroutine<String> {
                    d_2.a().b("app_version")
                        .d("android")
                        .b(ContinuationCallback(it, 1))
                }
            }
        }
    }

}
