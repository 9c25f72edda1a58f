/*
 * Receives values from a flow and turns them into state updates on MyInfoViewModel, with kind
 * choosing how each value is read. Kind 0 unpacks a (User, TokenResponse?, Plan?) triple, kind 1 a
 * pair of Booleans, and any other kind a single Boolean; a value of another shape throws
 * ClassCastException.
 */
package actions

import app.dispatch2.ResetState
import app.plans.Plan
import app.token.TokenResponse
import app.user.User
import com.priveno.android.ui.myInfo.MyInfoViewModel
import kotlinx.coroutines.flow.FlowCollector

class MyInfoCollector(
    val viewModel: MyInfoViewModel,
    val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            (0) -> {
                val t = value as Triple<*, *, *>
                viewModel.emitState(ResetState(11))

                val user = t.first as User
                val next = (t.second as TokenResponse?)?.affiliatedDetails
                val plan = t.third as Plan?
                val nextCountry = viewModel.preferences.selectedCountry
                val item = viewModel.preferenceList.find { it.countryCode == nextCountry?.dialCode }
                // When no preference entry matches the selected country's dial code, the limit
                // defaults to 10; the value is handed to SetCountryState as its index.
                var phoneLimit =  item?.phoneLimit ?: 10
                viewModel.userPhone = user.phoneNumber
                viewModel.emitState(SetCountryState(user, nextCountry, phoneLimit))

                val detail = user.affiliatedDetails
                var finalCollector = detail

                // Fall back to the token's details only when the user's own address is entirely blank
                if (detail.city.isBlank() && detail.country.isBlank() && detail.primaryAddress.isBlank() && detail.state.isBlank() && detail.zipCode.isBlank()) {
                    if (next != null) {
                        finalCollector = next
                    }
                }
                // The first constant is chosen when the user's own details are kept, the second
                // when the token's details replaced them; the check uses equals, not identity.
                var stringRes = if (finalCollector == detail) 2132017338 else 2132017178
                viewModel.emitState(SetUserFormState(stringRes, finalCollector))

                MyInfoViewModel.refreshAccessLevel(viewModel, plan)
                return
            }
            (1) -> {
                val pair = value as Pair<*, *>
                val firstFlag = pair.first as Boolean
                val secondFlag = pair.second as Boolean
                // The pair's parts are crossed: for (true, false), showCreditCardButton becomes
                // false and showRemoveCreditCardButton becomes true.
                viewModel.emitState(SetMyInfoFlags(viewModel, secondFlag, firstFlag))
            }
            else -> {
                viewModel.emitState(SetFlagState(0, value as Boolean))
            }
        }
    }

}
