/*
 * Gives PhoneVerificationState and four of its subtypes second names; each alias is the same type,
 * so `is` checks match either name.
 */
package verification

import com.priveno.android.model.authorization.PhoneVerificationState

/** AuthorizationSmsCodeViewModel's names for the verification states. */
typealias PhoneVerificationEvent = PhoneVerificationState
typealias SmsCodeAutoSent = PhoneVerificationState.Code
typealias VerificationIdReceived = PhoneVerificationState.VerificationId
typealias CredentialReceived = PhoneVerificationState.Verified
typealias VerificationError = PhoneVerificationState.Error
