package com.priveno.android.footstepsPro

import app.callback.MemberServiceRepository
import app.state.ToggleStateHolder
import com.priveno.android.extensions.withCoroutine
import com.priveno.android.network.model.UserFootstepsProStatus
import com.priveno.android.network.repository.authorization.MemberServiceRepositoryImpl
import com.priveno.android.utils.premium.PremiumManager

/**
 * Footsteps Pro: whether the user may switch it (firstFlag of [toggleState]: the user's
 * user_footsteps_pro_status is offered, i.e. not "not_applicable") and whether it is on (secondFlag:
 * the status is "approved"). The flags follow the plan and the user's record once [start] ran.
 */
class FootstepsProHandlerImpl(
    val toggleState: ToggleStateHolder,
    val premiumManager: PremiumManager,
    val memberRepository: MemberServiceRepository,
) {
    /** The repository whose user record is observed and written; other implementations throw. */
    private val authorizationRepository get() = memberRepository as MemberServiceRepositoryImpl

    /** Publishes the current state, then follows plan and user changes. */
    fun start() {
        withCoroutine { emitFootstepProState() }
        startObservers()
    }

    private fun startObservers() {
        withCoroutine { premiumManager.premiumState.collect { emitFootstepProState() } }
        withCoroutine { authorizationRepository.observeUserChanges().collect { emitFootstepProState() } }
    }

    suspend fun emitFootstepProState() {
        val status = runCatching { memberRepository.getUserProfile().userFootstepsProStatus }
            .getOrDefault(UserFootstepsProStatus.NotApplicable)
        toggleState.firstFlag.emit(status != UserFootstepsProStatus.NotApplicable)
        toggleState.secondFlag.emit(status == UserFootstepsProStatus.Approved)
    }

    suspend fun canToggleFootstepsPro(): Boolean = runCatching {
        memberRepository.getUserProfile().userFootstepsProStatus != UserFootstepsProStatus.NotApplicable
    }.getOrDefault(false)

    /** Approves Footsteps Pro for the user; false when it is not offered or the write failed. */
    suspend fun enableFootstepsPro(): Boolean = setStatus("approved")

    /** Declines Footsteps Pro for the user; false when it is not offered or the write failed. */
    suspend fun disableFootstepsPro(): Boolean = setStatus("declined")

    suspend fun enable() = enableFootstepsPro()

    suspend fun disable() = disableFootstepsPro()

    private suspend fun setStatus(status: String): Boolean {
        if (!canToggleFootstepsPro()) return false
        val enabled = runCatching {
            authorizationRepository.userApi.value
                .updateMyDetails(mapOf("user_footsteps_pro_status" to status)).isSuccessful
        }.getOrDefault(false)
        if (enabled) emitFootstepProState()
        return enabled
    }
}
