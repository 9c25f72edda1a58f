/*
 * Backs the profile screen. Three collectors started in init merge the profile, organization and
 * plan flows, the two toggle flags and the tracking flag into one shared state, while the other
 * methods turn presses into one-off effects. A profile save runs in this order: validation, an
 * early state update, a photo upload, then two saves. userPhone is shared state: the profile
 * collector writes it, and both the flag collector and the photo upload read it. updateUserData
 * builds on state.value.user, so it needs the profile collector to have delivered a user first.
 */
package com.priveno.android.ui.myInfo

import app.account.BusinessApp
import app.account.NormalApp
import actions.ChangePassword
import actions.DeleteAccount
import actions.MyInfoEvent
import actions.MyInfoState
import actions.PickUpImage
import actions.ShowDeleteAccountDialog
import actions.ShowDiscardChangesDialog
import actions.OpenSubscriptions
import actions.ShowNoInternet
import actions.ShowSnackBar
import actions.UpdateUserPhoto
import android.graphics.Bitmap
import android.net.Uri
import app.callback.MemberServiceRepository
import com.priveno.android.R
import com.priveno.android.extensions.launchInScope
import com.priveno.android.useCases.user.UserUseCases
import com.priveno.android.utils.BaseViewModel
import com.priveno.android.utils.EmergencyHandler
import com.priveno.android.utils.OrganizationManager
import com.priveno.android.utils.networkStatus.NoInternetException
import com.priveno.android.utils.premium.PremiumManager
import app.common.CommonUtils
import com.priveno.android.footstepsPro.FootstepsProHandlerImpl
import kotlinx.coroutines.flow.combine
import app.plans.Plan
import com.priveno.android.network.repository.authorization.MemberServiceRepositoryImpl
import app.storage.AppPreferences
import app.user.AffiliatedDetails

class MyInfoViewModel(
    private val memberServiceRepository: MemberServiceRepository,
    private val updateUserUseCase: UserUseCases,
    private val saveUserDataUseCase: UserUseCases,
    private val uploadPhotoUseCase: UserUseCases,
    private val preferences: AppPreferences,
    private val premiumManager: PremiumManager,
    private val organizationManager: OrganizationManager,
    private val footstepsProHandler: FootstepsProHandlerImpl,
    private val emergencyHandler: EmergencyHandler
) : BaseViewModel<MyInfoState, Any, Any>(MyInfoState.INITIAL) {

    /**
     * The user's phone, set when the profile arrives; empty until then, so the flag collector below
     * can run first.
     */
    var userPhone: String = ""
    /**
     * When non-null, updateUserData uploads this bitmap and uses the returned path as the new
     * photo URL.
     */
    var photo: Bitmap? = null
    /**
     * Read once when the view model is built; the flag collector checks userPhone for membership
     * in it.
     */
    private val preferenceList = preferences.getPhoneLimits()

    init {
        launchInScope {
            // combine emits only after all three flows have emitted once, then again on any change
            // with the latest values. The cast throws if a repository other than
            // MemberServiceRepositoryImpl is injected.
            combine(
                (memberServiceRepository as MemberServiceRepositoryImpl).userProfileAsFlow,
                organizationManager.organizationAsFlow,
                premiumManager.premiumState
            ) { user, organization, accessLevel ->
                Triple(user, organization, accessLevel)
            }
                .collect { (user, organization, accessLevel) ->
                    userPhone = user.phoneNumber.orEmpty()
                    emitState { it.copy(user = user, organization = organization) }
                    // Runs after the user is emitted, so waiting for the subscription fetch does
                    // not hold back the profile in state.
                    refreshAccessLevel(accessLevel)
                }
        }

        launchInScope {
            footstepsProHandler.toggleState
                .secondFlag
                .combine(footstepsProHandler.toggleState.firstFlag) { footsteps: Boolean, hasOrganizationId: Boolean ->
                    footsteps to hasOrganizationId
                }
                .collect { (footsteps, hasOrganizationId) ->
                    emitState {
                        // Availability uses whatever userPhone holds when a flag changes. The
                        // profile collector never recomputes it, so a later profile only counts at
                        // the next flag emission.
                        it.copy(
                            isFootstepsProEnabled = footsteps,
                            isFootstepsProAvailable = ((userPhone as Any) in preferenceList),
                            hasOrganizationId = hasOrganizationId
                        )
                    }
                }
        }

        // Mirrors the tracking flag into state on every emission.
        launchInScope {
            emergencyHandler.footstepsTracking.collect { enabled ->
                emitState { it.copy(isFootstepsEnabled = enabled) }
            }
        }
    }

    /**
     * Fetches the current subscription only when NormalApp.instance and BusinessApp.instance
     * differ; otherwise it stores a null subscription next to the plan.
     */
    private suspend fun refreshAccessLevel(accessLevel: Plan?) {
        //reload subscription if Normal app
        val subs = if (NormalApp.instance != BusinessApp.instance) {
            premiumManager.getCurrentSubscription()
        } else {
            null
        }
        emitState { it.copy(accessLevel = accessLevel, subscription = subs) }
    }

    private suspend fun updateUserData(
        firstName: String,
        lastName: String,
        email: String,
        country: String,
        primaryAddress: String,
        city: String,
        zip: String,
        state: String
    ) {
        // Checks run in order and each failure returns before state changes. A blank email passes,
        // but a non-blank one such as "abc" shows the email error if isValidEmail rejects it.
        when {
            firstName.isBlank() -> {
                emitEffect(ShowSnackBar(R.string.discover_error_first_name))
                return
            }
            lastName.isBlank() -> {
                emitEffect(ShowSnackBar(R.string.discover_error_last_name))
                return
            }
            !email.isBlank() && !CommonUtils.isValidEmail(email) -> {
                emitEffect(ShowSnackBar(R.string.discover_error_email))
                return
            }
        }

        val affiliatedDetails = AffiliatedDetails(city, country, primaryAddress, state, zip)
        // This is null when no profile has arrived yet, and then the photo fallback below is null
        // as well.
        val updatedUser = this.state.value.user?.copy(
            firstName = firstName,
            lastName = lastName,
            email = email,
            affiliatedDetails = affiliatedDetails
        )

        // The edited user goes into state before any network call and is not rolled back if the
        // save below fails.
        emitState {
            it.copy(
                user = updatedUser,
                affiliatedDetails = affiliatedDetails,
                isUpdating = true
            )
        }

        // Keeps the current photo when there is no new one or its upload fails
        val photoFilePath =
            photo?.let { uploadPhotoUseCase.uploadPhoto(userPhone, it).getOrNull() } ?: updatedUser?.photo

        // photoUrl is either the uploaded path or the user's existing photo.
        emitState { it.copy(user = updatedUser, photoUrl = photoFilePath) }


        // getOrThrow turns a failed Result into an exception caught here, so a failed details
        // update skips the affiliate save.
        runCatching {
            updateUserUseCase.updateUserDetails(
                firstName = firstName,
                lastName = lastName,
                email = email,
                photoUrl = photoFilePath
            ).getOrThrow()

            saveUserDataUseCase.updateAffiliateDetails(affiliatedDetails).getOrThrow()
        }.onSuccess {
            // Editing mode ends only on success, so after a failure the form stays open for
            // another try.
            emitState { it.copy(isUpdating = false, isEditing = false) }
        }
            .onFailure { error ->
                emitState { it.copy(isUpdating = false) }
                // A lost connection becomes an effect. Any other error is kept in state, where it
                // stays until something replaces it.
                if (error is NoInternetException) {
                    emitEffect(ShowNoInternet)
                } else {
                    emitState { it.copy(error = error) }
                }
            }
    }

    /**
     * The enabled flag is set directly once disable returns, without waiting for the toggle flow
     * to report it.
     */
    fun disableFootstepsPro() {
        launchInScope {
            emitState { it.copy(isFootstepsProLoading = true) }
            footstepsProHandler.disable()
            emitState { it.copy(isFootstepsProLoading = false, isFootstepsProEnabled = false) }
        }
    }

    /**
     * Mirrors disableFootstepsPro: the loading flag is shown during the call, then the enabled
     * flag is set to true.
     */
    fun enableFootstepsPro() {
        launchInScope {
            emitState { it.copy(isFootstepsProLoading = true) }
            footstepsProHandler.enable()
            emitState { it.copy(isFootstepsProLoading = false, isFootstepsProEnabled = true) }
        }
    }

    fun openSubscriptionsScreen() {
        launchInScope {
            // A null or inactive subscription does nothing, so no effect is emitted.
            if (premiumManager.getCurrentSubscription()?.isActive() == true) {
                emitEffect(OpenSubscriptions)
            }
        }
    }

    /**
     * Only forwards the URI as an effect; photo is not set here.
     */
    fun handleNewPhoto(fileUri: Uri) {
        launchInScope {
            emitEffect(UpdateUserPhoto(fileUri))
        }
    }

    fun editPressed(
        firstName: String,
        lastName: String,
        emailAddress: String,
        country: String,
        primaryAddress: String,
        city: String,
        zipCode: String,
        stateOrProvince: String
    ) {
        // updateUserData suspends, so the press starts it in a coroutine and returns at once.
        launchInScope {
            updateUserData(
                firstName,
                lastName,
                emailAddress,
                country,
                primaryAddress,
                city,
                zipCode,
                stateOrProvince
            )
        }
    }

    fun changeUserImagePressed() {
        emitEffect(PickUpImage)
    }

    /** Edit starts editing; while editing, the screen asks whether to save the changes. */
    fun changeEditModePressed() {
        if (state.value.isEditing) {
            emitEffect(ShowDiscardChangesDialog)
        } else {
            emitState { it.copy(isEditing = true) }
        }
    }

    fun changePasswordPressed() {
        emitEffect(ChangePassword)
    }

    /** The first confirmation of a deletion asks once more; the second opens the pass code. */
    fun deleteAccount(text: Int) {
        // Passing delete_account_message shows the confirm dialog. Any other id, including
        // delete_account_message_confirm, emits DeleteAccount.
        if (text == R.string.delete_account_message) {
            emitEffect(ShowDeleteAccountDialog(R.string.delete_account_message_confirm))
        } else {
            emitEffect(DeleteAccount)
        }
    }

    /** Hands a click's result back to the screen as an effect. */
    fun clickResult(effect: MyInfoEvent) {
        emitEffect(effect)
    }
}
