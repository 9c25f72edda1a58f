package directions

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.priveno.android.R
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeMode

/** Home to the pass code screen (stopping an alarm), in [screenMode]. */
data class ToAuthorizationPassCode(val screenMode: AuthorizationPassCodeMode) : NavDirections {
    override val actionId: Int = R.id.action_home_to_authorizationPassCode
    override val arguments: Bundle get() = bundleOf("screenMode" to screenMode)
}
