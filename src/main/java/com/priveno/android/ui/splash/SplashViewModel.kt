/*
 * Drives the splash screen: a setup request shows loading, waits for the styler to load the style,
 * runs the phone startup use case, then runs auto sign-in and the store-version lookup at the same
 * time. handleResponse compares the installed version with the store version and emits navigation
 * or update-dialog actions on the shared flow. The logInState field is shared by the check
 * coroutine and the update-dialog handlers, so UpdateNow routes correctly only after the checks
 * have stored a result. Setup and check work run under two jobs, which the cancellation event
 * cancels.
 */
package com.priveno.android.ui.splash

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.priveno.android.PriveNo
import com.priveno.android.model.authorization.LogInState
import com.priveno.android.useCases.PhoneUseCase
import com.priveno.android.useCases.config.LoadDeviceConfigUseCase
import com.priveno.android.useCases.user.UserUseCases
import com.priveno.android.utils.EmergencyHandler
import com.priveno.android.utils.networkStatus.NoInternetException
import com.pelreno.Styler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import splash.SplashAction
import splash.SplashEvent
import splash.SplashState
import bundle.UseCaseBundle as ContactUseCases
import version.AppVersion
import versionparsing.parseAppVersion

class SplashViewModel(
    context: Context,
    private val startupUseCase: PhoneUseCase,
    private val userUseCase: UserUseCases,
    private val appUpdateComponents: ContactUseCases,
    private val styler: Styler,
    private val emergencyHandler: EmergencyHandler,
    private val configUseCase: LoadDeviceConfigUseCase
) : AndroidViewModel(context.applicationContext as Application) {

    private var setupJob: Job? = null
    /**
     * Parent of the check coroutines, so cancelling it stops startup and checks without cancelling
     * viewModelScope.
     */
    private var checkJob: Job? = null
    /**
     * Last auto sign-in result; null means not signed in or unknown, and setup and cancel both
     * reset it.
     */
    private var logInState: LogInState? = null

    private val stateMutable = MutableStateFlow<SplashState>(SplashState.Idle)
    val state = stateMutable

    /**
     * Built with no replay, so an action emitted while nothing collects is dropped.
     */
    private val events = MutableSharedFlow<SplashAction>()
    val eventsShared = events

    private suspend fun handleResponse(state: LogInState?, latestVersion: AppVersion?) {
        val versionName = getApplication<PriveNo>()
            .packageManager.getPackageInfo(getApplication<PriveNo>().packageName, 0).versionName
        // A missing versionName is treated as 1.0.0.
        val version = parseAppVersion(versionName ?: "1.0.0")
        // Installed 2.3.1: store 2.4.0 shows the update (same major, higher minor), store 2.3.0
        // does not (lower patch), and store 3.0.0 shows it and also makes it mandatory.
        val showUpdate = latestVersion != null &&
                (latestVersion.major > version.major ||
                        (latestVersion.major == version.major && latestVersion.minor == version.minor && latestVersion.patch > version.patch) ||
                        (latestVersion.major == version.major && latestVersion.minor > version.minor))

        // A newer major version makes the update mandatory.
        val mandatoryUpdate = latestVersion != null && latestVersion.major > version.major

        // Emergency mode skips both the update dialog and the skip-counter reset and routes
        // straight to main or login.
        if (emergencyHandler.isInEmergency()) {
            if (logInState == LogInState.Authorized) {
                events.emit(SplashAction.OpenMain)
            } else {
                events.emit(SplashAction.OpenLogIn)
            }
        } else if (showUpdate) {
            val attempt = appUpdateComponents.getAppUpdateSkipAttemptUseCase()
            val data = SplashAction.UpdateDialogState(attempt, mandatoryUpdate)
            events.emit(data)
        } else {
            // The skip counter is reset only when no update is offered.
            appUpdateComponents.resetSkippingAttemptsUseCase()
            // A null state, from failed sign-in or no internet, leads to login.
            if (state != null) {
                when (state) {
                    LogInState.Authorized -> {
                        events.emit(SplashAction.OpenMain)
                    }

                    else -> {
                        events.emit(SplashAction.OpenLogIn)
                    }
                }
            } else {
                events.emit(SplashAction.OpenLogIn)
            }
        }
    }

    fun handleEvent(event: SplashEvent) {
        when (event) {
            SplashEvent.SetupRequested -> {
                logInState = null
                setupJob?.cancel()
                // The new job is created before setupJob is reassigned, so both cancel calls hit
                // only the previous setup job.
                val job = setup()
                logInState = null
                setupJob?.cancel()
                setupJob = job
            }

            SplashEvent.SetupCancelled -> {
                logInState = null
                setupJob?.cancel()
                setupJob = null
                // The check job is cancelled separately because its coroutines are not children of
                // the setup job.
                checkJob?.cancel()
            }

            SplashEvent.UpdateLater -> {
                // Both dialog answers count as a skip attempt.
                appUpdateComponents.incrementSkipAttemptUseCase()
                viewModelScope.launch {
                    events.emit(SplashAction.UpdateDismissed())
                }
            }

            SplashEvent.UpdateNow -> {
                appUpdateComponents.incrementSkipAttemptUseCase()
                viewModelScope.launch {
                    // Uses the state stored by the finished checks; null goes to login.
                    if (logInState == LogInState.Authorized) {
                        events.emit(SplashAction.OpenMain)
                    } else {
                        events.emit(SplashAction.OpenLogIn)
                    }
                }
            }
        }
    }

    private fun setup(): Job = viewModelScope.launch {
        stateMutable.emit(SplashState.Loading)
        // Stops checks left from an earlier setup before new ones start.
        checkJob?.cancel()
        // Child of the viewModelScope job, so it is also cancelled when the ViewModel is cleared.
        val checks = Job(viewModelScope.coroutineContext[Job])
        checkJob = checks
        styler.loadStyle(getApplication()) {
            // Startup and checks start only once the styler calls back.
            viewModelScope.launch(checks) {
                startupUseCase()
                checkUserStatusAndAppUpdateAvailability()
            }
        }
    }

    private fun checkUserStatusAndAppUpdateAvailability() {
        // Runs on IO and joins checkJob when one exists.
        viewModelScope.launch(checkJob?.let { Dispatchers.IO + it } ?: Dispatchers.IO) {
            configUseCase(false)
            // runCatching keeps a sign-in failure from cancelling the sibling version lookup.
            val autoSignInDeferred = async { runCatching { userUseCase.autoSignIn() } }
            val storeAppVersionDeferred = async { appUpdateComponents.checkAvailableAppUpdateUseCase() }

            autoSignInDeferred.await().let { result ->
                if (result.isSuccess) {
                    logInState = result.getOrNull()
                } else {
                    when (val exception = result.exceptionOrNull()) {
                        is NoInternetException -> {
                            // logInState keeps its earlier value here, and handleResponse still
                            // runs and emits a second action.
                            events.emit(SplashAction.NoInternet)
                        }

                        else -> {
                            logInState = null
                        }
                    }
                }
            }

            // A missing or failed store version becomes null, so no update dialog is shown.
            val versionInfo: AppVersion? = storeAppVersionDeferred.await().getOrNull()?.let(::parseAppVersion)

            handleResponse(logInState, versionInfo)
        }
    }
}
