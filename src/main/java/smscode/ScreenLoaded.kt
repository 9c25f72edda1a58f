/*
 * Sms code event holding the activity and the authorization flow. Equality and hashing are written
 * by hand over both fields in order, so two events match only when their activities are equal and
 * their flows are equal.
 */
package smscode

import android.app.Activity
import contract.SmsCodeEvent
import com.priveno.android.model.authorization.AuthorizationFlow

internal class ScreenLoaded(
    val act: Activity,
    val authFlow : AuthorizationFlow
) : SmsCodeEvent {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScreenLoaded) return false

        if (act != other.act) return false
        if (authFlow != other.authFlow) return false

        return true
    }

    override fun hashCode(): Int {
        var result = act.hashCode()
        result = 31 * result + authFlow.hashCode()
        return result
    }

    override fun toString(): String {
        return "ScreenLoaded(act=$act, authFlow=$authFlow)"
    }
}
