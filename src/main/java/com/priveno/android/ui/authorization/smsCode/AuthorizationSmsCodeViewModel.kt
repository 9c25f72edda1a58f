/*
 * Drives the SMS-code step of phone sign-in: screen events arrive through handleEvent, which sends
 * a verification SMS, requests a phone call, or turns the entered code into a login. The SMS path
 * collects PhoneVerificationEvents and either stores the verification id or logs in at once with a
 * delivered credential. After a call request, entered codes are exchanged for a custom token
 * instead of a phone credential. Resends are gated by a backoff record kept in preferences, which
 * is cleared once login succeeds, and outcomes reach the UI through two shared flows, effects and
 * state.
 */
package com.priveno.android.ui.authorization.smsCode

import smscode.ContinueButtonClicked
import smscode.Error
import contract.RequestInProgress
import contract.LoginCompleted
import contract.NoInternetEffect
import contract.NoInternetState
import contract.ScreenReady
import contract.PhoneCallRequested
import contract.RegistrationCompleted
import contract.ChangePhoneClicked
import contract.ChangePhoneRequested
import smscode.ScreenLoaded
import contract.SendSmsRequested
import smscode.ShowSnackBar
import contract.SmsCodeEffect
import contract.SmsCodeEvent
import contract.SmsCodeSent
import contract.SmsCodeViewState
import contract.CallRequested
import snackbar.SnackBarMessage

import verification.CredentialReceived
import verification.PhoneVerificationEvent
import verification.SmsCodeAutoSent
import verification.VerificationError
import verification.VerificationIdReceived

import android.app.Activity

import app.model.phone.ResendCodeTry
import app.storage.AppPreferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.priveno.android.R
import com.priveno.android.model.authorization.AuthorizationFlow
import com.priveno.android.useCases.authorization.AuthUseCases
import com.priveno.android.useCases.authorization.VerifyPhoneNumberUseCase
import com.priveno.android.useCases.authorization.phoneNumber
import com.priveno.android.useCases.authorization.logIn.LogInUseCase
import com.priveno.android.utils.networkStatus.NoInternetException

import kotlinx.serialization.json.Json

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class AuthorizationSmsCodeViewModel(
    private val verificationUseCase: VerifyPhoneNumberUseCase,
    private val phoneCallUseCase: AuthUseCases,
    private val smsUseCase: AuthUseCases,
    private val logInUseCase: LogInUseCase,
    private val preferences: AppPreferences,
) : ViewModel() {

    /**
     * Created with no replay, so an effect emitted while nothing collects is dropped rather than
     * delivered later; the same holds for state.
     */
    private val _effects = MutableSharedFlow<SmsCodeEffect>()
    val effects = _effects.asSharedFlow()

    private val _state = MutableSharedFlow<SmsCodeViewState>()
    val state = _state.asSharedFlow()

    private var authorizationFlow: AuthorizationFlow? = null
    /**
     * Starts from the imported phoneNumber value and is replaced whenever the verification flow
     * reports an id; ContinueButtonClicked does nothing while it is null.
     */
    private var verificationId: String? = phoneNumber
    /**
     * Makes sure only the first ScreenLoaded triggers the automatic SMS.
     */
    private var smsRequested: Boolean = false
    /**
     * Once a call is requested this stays true, so every later code goes through the custom-token
     * path.
     */
    private var manualCodeEntry: Boolean = false

    private suspend fun verifyPhoneHandleResult(event: PhoneVerificationEvent) {
        when (event) {
            is VerificationIdReceived -> verificationId = event.verificationId
            is CredentialReceived -> obtainTokens(event.credential)
            is SmsCodeAutoSent -> {
                verificationId = event.verificationId
                _state.emit( ShowSnackBar(SnackBarMessage(msg = R.string.sms_code_sent)))
                _state.emit(SmsCodeSent)
            }
            is VerificationError -> _effects.emit(
                Error(
                    SnackBarMessage(
                        msgStr = event.exception.message
                    )
                )
            )
        }
    }

    private suspend fun verifyPhoneNumberByPhoneCall() {
        if (!canResendCode()) return
        val fullPhoneNumber = getFullPhoneNumber() ?: return
        // Set before the request, so even a failed call request switches code entry to the
        // custom-token path.
        manualCodeEntry = true
        _effects.emit(RequestInProgress)

        runCatching {
            phoneCallUseCase.requestCallVerification(fullPhoneNumber)
        }.onSuccess {
            _effects.emit(CallRequested)
        }.onFailure { error ->
            when (error) {
                is NoInternetException -> _state.emit(NoInternetState)
                else -> _effects.emit(Error(SnackBarMessage(msgStr = error.message)))
            }
        }
    }

    private suspend fun verifyPhoneNumberBySms(activity: Activity, force: Boolean) {
        // With force set, canResendCode is skipped entirely, so the cooldown is neither checked
        // nor advanced.
        if (!force && !canResendCode()) return
        val phoneNumber = getFullPhoneNumber() ?: return
        // Suspends until the verification flow completes, handling its events one at a time in
        // order.
        verificationUseCase(activity, phoneNumber).collect(::verifyPhoneHandleResult)
    }

    /**
     * Returns false and shows a countdown while the stored cooldown is running; otherwise it
     * records one more attempt with a longer cooldown and returns true.
     */
    private suspend fun canResendCode(): Boolean {
        // A missing or unparsable record counts as no record, so the attempt count restarts at 1.
        val ticket = preferences.sharedPreferences.getString("resend_code_try", null)?.let {
            runCatching { Json.decodeFromString(ResendCodeTry.serializer(), it) }.getOrNull()
        }

        if (ticket != null && ticket.nextTryTimestamp >= System.currentTimeMillis()) {
            // Holds whole seconds, not milliseconds; for example 3725 seconds is shown as 1:02:05.
            val millisLeft = (ticket.nextTryTimestamp - System.currentTimeMillis()) / 1000
            val hh = (millisLeft / 3600)
            val mm = (millisLeft % 3600) / 60
            val ss = millisLeft % 60
            val message = "Next resend will be available in %d:%02d:%02d".format(hh, mm, ss)
            _state.emit(ShowSnackBar(SnackBarMessage(msgStr = message)))
            return false
        }

        val attempt = (ticket?.numberOfRetries ?: 0) + 1
        // Attempt n waits n squared minutes: the first waits 60000 ms, the third 9 minutes.
        val nextTimestamp = attempt * attempt * 60 * 1000L + System.currentTimeMillis()
        // Written before any request is made, so a send that later fails still counts as an
        // attempt.
        preferences.setResendCodeTry(ResendCodeTry(attempt, nextTimestamp))
        return true
    }

    /**
     * Returns null if the phone, the country or its dial code is missing; callers then return
     * without emitting anything.
     */
    private fun getFullPhoneNumber(): String? {
        val phone = preferences.getSavedPhoneNumber() ?: return null
        val country = preferences.getSavedCountry() ?: return null
        val code = country.dialCode ?: return null
        return "$code$phone"
    }

    fun handleEvent(event: SmsCodeEvent) {
        // Each event runs in its own coroutine, so a slow verification or login does not block
        // later events.
        viewModelScope.launch {
            when (event) {
                is ScreenLoaded -> {
                    authorizationFlow = event.authFlow
                    _effects.emit(ScreenReady)
                    // On a repeated ScreenLoaded, the flow and ScreenReady are still applied, but
                    // the SMS is sent only the first time.
                    if (smsRequested) return@launch
                    smsRequested = true
                    // The first send is forced, bypassing the cooldown.
                    verifyPhoneNumberBySms(event.act, true)
                }

                is ContinueButtonClicked -> {
                    val code = event.enteredSmsCode
                    val verId = verificationId  ?: return@launch
                    // Without manual entry the code is paired with the stored verification id into
                    // a Firebase credential; after a call request it is sent with the phone number
                    // to fetch a custom token.
                    when (manualCodeEntry) {
                        false -> {
                        val credential = PhoneAuthProvider.getCredential(verId, code)
                        obtainTokens(credential)
                    }
                    true -> obtainTokens(code)
                    }
                }

                ChangePhoneClicked -> _state.emit(ChangePhoneRequested)
                is SendSmsRequested -> verifyPhoneNumberBySms(event.activity, false)
                PhoneCallRequested -> verifyPhoneNumberByPhoneCall()
            }
        }
    }

    /**
     * Login failures without internet go to effects as NoInternetEffect, unlike the call and
     * token-fetch failures, which go to state as NoInternetState.
     */
    private suspend fun obtainTokens(credential: PhoneAuthCredential) {
        _effects.emit(RequestInProgress)

        runCatching {
            logInUseCase(credential)
        }.onSuccess {
            completeAuthorization()
        }.onFailure { error ->
            when (error) {
                is NoInternetException -> _effects.emit(NoInternetEffect)
                else -> _effects.emit(Error(SnackBarMessage(msgStr = error.message)))
            }
        }
    }

    private suspend fun obtainTokens(code: String) {
        val enteredPhoneNumber = getFullPhoneNumber() ?: return
        _effects.emit(RequestInProgress)

        val customTokenResult = smsUseCase.fetchCustomToken(enteredPhoneNumber, code)

        // A fetch error is reported here; getOrNull then yields null, so the check below stops the
        // method.
        customTokenResult.exceptionOrNull()?.let { error ->
            when (error) {
                is NoInternetException -> _state.emit(NoInternetState)
                else -> _effects.emit(Error(SnackBarMessage(msgStr = error.message)))
            }
        }

        val customToken = customTokenResult.getOrNull()
        // Also stops on a successful but blank token, after RequestInProgress was already emitted.
        if (customToken.isNullOrBlank()) return

        runCatching {
            logInUseCase(customToken)
        }.onSuccess {
            completeAuthorization()
        }.onFailure { error ->
            when (error) {
                is NoInternetException -> _effects.emit(NoInternetEffect)
                else -> _effects.emit(Error(SnackBarMessage(msgStr = error.message)))
            }
        }
    }

    private suspend fun completeAuthorization() {
        // Clearing the backoff record means the next sign-in starts again at attempt 1.
        preferences.setResendCodeTry(null)
        // Any flow other than Login, including a null one when ScreenLoaded never ran, is reported
        // as registration.
        if (authorizationFlow == AuthorizationFlow.Login) {
            _state.emit(LoginCompleted)
        }else{
            _state.emit(RegistrationCompleted)
        }
    }
}
