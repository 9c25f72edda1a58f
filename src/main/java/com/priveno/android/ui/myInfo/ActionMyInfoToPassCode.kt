package com.priveno.android.ui.myInfo

import android.os.Bundle
import androidx.navigation.NavDirections
import com.priveno.android.R
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeMode

/** From My Info to the pass-code screen, which first asks for the current pass code. */
class ActionMyInfoToPassCode : NavDirections {
    override val actionId: Int = R.id.action_myInfo_to_passCode

    override val arguments: Bundle
        get() = Bundle().apply { putSerializable("screenMode", AuthorizationPassCodeMode.CheckOldPassword) }
}
