package com.priveno.android.utils

// Refreshes the organization; any failure is swallowed
suspend fun OrganizationManager.collectOrganization() {
    // runCatching also catches CancellationException, so cancelling the coroutine is swallowed
    // here too.
    runCatching {
        getMyOrganization(forceLoad = true)
    }
}
