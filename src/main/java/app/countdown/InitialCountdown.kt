package app.countdown

/**
 * Starting CountdownState that pairs an integer message with the countdown text, printed under the
 * name Initial.
 */
data class InitialCountdown(val message: Int, val countTime: String) : CountdownState {
    override fun toString(): String = "Initial(message=$message, countTime=$countTime)"
}
