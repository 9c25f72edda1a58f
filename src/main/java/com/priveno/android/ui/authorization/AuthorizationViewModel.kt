package com.priveno.android.ui.authorization

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priveno.android.R
import com.priveno.android.model.authorization.AuthorizationFlow
import com.priveno.android.ui.BaseFragment
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeFragment
import com.priveno.android.ui.authorization.personalInfo.AuthorizationPersonalInfoFragment
import com.priveno.android.ui.authorization.phoneNumber.AuthorizationPhoneNumberFragment
import com.priveno.android.ui.authorization.smsCode.AuthorizationSmsCodeFragment
import com.priveno.android.useCases.user.UserUseCases
import com.evvalor.countrycodepicker.Country
import app.storage.AppPreferences
import kotlinx.coroutines.launch

/**
 * This ViewModel is used to manage user authorization processes.
 * It provides methods to get the step label and to store the password.
 *
 * @property userUseCase The use case for handling user-related operations.
 * @property preferences The application preferences for storing and retrieving data.
 */
class AuthorizationViewModel(private val userUseCase: UserUseCases, val preferences: AppPreferences) : ViewModel() {
    // The phone number of the user.
    var phoneNumber: String? = null

    // The smsCode of the user.
    var smsCode: String? = null

    // The name of the person.
    var personName: String? = null

    // The person's last name and e-mail, entered with the first name (personName).
    var lastName: String? = null
    var email: String? = null

    // The user's country selected during the authorization process.
    var country: Country? = null

    // The user's password saved temporarily during the authorization flow.
    var savedPassword: String? = null

    // Track the current authorization flow (login or register), defaulting to login flow
    var flow: AuthorizationFlow = AuthorizationFlow.Login

    /**
     * Retrieves the step label for a given fragment.
     *
     * @param fragment The current fragment for which the step label is required.
     * @return The step label as a string.
     */
    fun getStepLabel(fragment: BaseFragment): String {
        // Determine the total number of steps based on the flow type (registration or login)
        val totalSteps = if (flow == AuthorizationFlow.Register) 4 else 3

        // Assign a step number based on the current fragment type
        val step = when (fragment) {
            is AuthorizationPhoneNumberFragment -> 1
            is AuthorizationSmsCodeFragment -> 2
            is AuthorizationPersonalInfoFragment -> totalSteps - 1
            is AuthorizationPassCodeFragment -> totalSteps
            else -> 0 // Default value for unsupported or unknown fragment types
        }

        // Return the formatted step label
        return fragment.getString(R.string.__authorization_step_label, step, totalSteps)
    }

    /**
     * Stores the user's password in the preferences and passes it to the user use case if requested.
     *
     * @param updatePassword Determines whether the password should also be passed to the user use case.
     */
    fun storePassword(updatePassword: Boolean) {
        // Save the password in the preferences.
        preferences.putString("savedPassword", savedPassword)

        // Pass the password to the user use case if required.
        if (updatePassword) {
            // The password is read once here, so a later change to savedPassword does not affect
            // the launched call. When it is null, only the preferences write above happens and the
            // use case is never called, even with updatePassword set to true.
            savedPassword?.let { password ->
                viewModelScope.launch {
                    // This runs asynchronously, so storePassword returns before it finishes. The
                    // call is cancelled if the ViewModel is cleared first. The preferences write
                    // above has already happened whatever the outcome here.
                    userUseCase.invokeWithString(password)
                }
            }
        }
    }
}
