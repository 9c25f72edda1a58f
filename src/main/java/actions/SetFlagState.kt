/*
 * Applies a Boolean to a target chosen by kind: kind 0 stores its inverse as
 * upgradeIconStateFromToolbar on a MyInfoState copy, kind 1 sets isMuted in a ContactDetailState
 * copy, and any other kind mutates a BleDevice in place and returns Unit.
 */
package actions

import app.contact.detail.ContactDetailState
import ble.model.BleDevice

class SetFlagState(
    val kind: Int,
    val flag: Boolean
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            (0) -> return (p1 as MyInfoState).copy(upgradeIconStateFromToolbar = flag.not())
            (1) -> return (p1 as ContactDetailState).copy(
                contactDetailsInfo = p1.contactDetailsInfo.copy(isMuted = flag)
            )
            else -> {
                (p1 as BleDevice).isInSilentMode = flag
                return Unit
            }
        }
    }

}
