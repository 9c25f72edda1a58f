/*
 * A reducer that copies a MyInfoState with the given user, the selected country (which may be
 * null) and index, leaving every other field unchanged.
 */
package actions

import app.user.User
import com.evvalor.countrycodepicker.Country

class SetCountryState(
    val state: User,
    val country: Country?,
    val index: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any {
        return (p1 as MyInfoState).copy(
            userInfo = state,
            countryCodeItemSelected = country,
            indCountry = index
        )
    }


}
