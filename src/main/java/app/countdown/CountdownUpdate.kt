/*
 * Carries a fresh countdown text as a CountdownState, printed under the name UpdateTimer.
 */
package app.countdown

data class CountdownUpdate(val countTime: String) : CountdownState {
    override fun toString(): String = "UpdateTimer(countTime=$countTime)"
}
