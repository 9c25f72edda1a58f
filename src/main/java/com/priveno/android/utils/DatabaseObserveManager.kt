package com.priveno.android.utils

import com.priveno.android.extensions.withCoroutine
import com.priveno.android.network.repository.authorization.MemberServiceRepositoryImpl
import config.ConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.callback.MemberServiceRepository
import app.storage.AppPreferences
import app.account.SessionCheck

/**
 * Keeps one job per observed source so each can be cancelled or restarted on its own. Its callers
 * (MainActivity, SessionCheck) know it as SubscriptionManager.
 */
class SubscriptionManager(
    @JvmField val preferences: AppPreferences,
    val memberServiceRepository: MemberServiceRepository,
    val configServiceRepository: ConfigRepository
) {

    @JvmField val loggedInState = MutableStateFlow(false)
    val loggedInFlow: StateFlow<Boolean> = loggedInState.asStateFlow()
    val logoutFlow: StateFlow<Boolean> get() = loggedInFlow

    @JvmField var loginObserverJob: Job? = null
    @JvmField var deviceConfigJob: Job? = null
    @JvmField var userJob: Job? = null

    /**
     * If the repository write throws, the preference is never written and the login observer stays
     * cancelled and null.
     */
    suspend fun saveLoginTimestamp() {
        val millis = System.currentTimeMillis()
        // Integer division truncates to whole seconds, so 1,699,999,999,999 ms becomes
        // 1,699,999,999 s.
        val loginSeconds = millis / 1000

        // Stop observing while the new timestamp is written, then start again
        loginObserverJob?.cancel()
        loginObserverJob = null

        (memberServiceRepository as MemberServiceRepositoryImpl).updateLoginTimestamp(loginSeconds)
        // Preferences keep the same seconds value as text.
        preferences.setLoggedInTimestamp(loginSeconds.toString())
        // Restarted only after both writes, so the new observer begins after the stored timestamp
        // has changed.
        loginObserverJob = withCoroutine(Dispatchers.Default, startObservingLoginChanges())
    }

    fun startObserving() {
        loginObserverJob = withCoroutine(Dispatchers.Default, startObservingLoginChanges())
        deviceConfigJob = withCoroutine(Dispatchers.Default, startObservingDeviceConfig())
        userJob = withCoroutine(Dispatchers.Default, startObservingUser())
    }

    // Failures while observing are ignored, as a failed listener only ends its observation.
    private fun startObservingLoginChanges(): suspend CoroutineScope.() -> Unit = {
        runCatching {
            (memberServiceRepository as MemberServiceRepositoryImpl).observeLoginTimestamp()
                .collect(SessionCheck(this@SubscriptionManager, 1))
        }
    }

    private fun startObservingDeviceConfig(): suspend CoroutineScope.() -> Unit = {
        runCatching {
            configServiceRepository.observeDeviceConfigChanges().collect(SessionCheck(this@SubscriptionManager, 0))
        }
    }

    private fun startObservingUser(): suspend CoroutineScope.() -> Unit = {
        // The empty collector only keeps the user listener open until the job is cancelled.
        runCatching {
            (memberServiceRepository as MemberServiceRepositoryImpl).observeUserChanges().collect { }
        }
    }
}
