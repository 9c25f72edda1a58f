package app.gaia

/**
 * Asks the device again after a delay (GaiaFeatureHandler posts it 5 s after an answer): kind 0
 * repeats request type 1 (command 770), kind 1 request type 2 (command 769).
 */
class DelayedTask(private val handler: GaiaFeatureHandler, private val kind: Int) : Runnable {
    override fun run() {
        handler.sendRequest(if (kind == 0) 1 else 2)
    }
}
