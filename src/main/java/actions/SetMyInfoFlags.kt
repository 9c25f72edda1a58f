/*
 * A reducer that sets both credit-card button flags on a MyInfoState copy. It shows the upgrade
 * icon only when the view model's premium status is false, and it reads that status when the
 * reducer runs.
 */
package actions

import com.priveno.android.ui.myInfo.MyInfoViewModel

class SetMyInfoFlags(
    val viewModel: MyInfoViewModel,
    val showFirst: Boolean,
    val showSecond: Boolean
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any {
        return (p1 as MyInfoState).copy(
            showCreditCardButton = showFirst,
            showRemoveCreditCardButton = showSecond,
            upgradeIconStateFromToolbar = viewModel.emergencyHandler.premiumStatus.isPremium.value.not()
        )
    }

}
