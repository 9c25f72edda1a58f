// Stand-in for the Qualcomm GAIA library's RWCP client (outside code that no registry serves).
// It runs no session: it keeps the window sizes the caller sets and reports state 0 (no session).
package app.gaia

class RwcpClient {
    var state = 0
    var window = MAX_WINDOW
    var initialWindow = MAX_WINDOW
    var maximumWindow = MAX_WINDOW

    fun reset() {
        state = 0
    }

    companion object {
        /** RWCP sequence numbers run 0 to 63, so at most 32 segments are in flight. */
        const val MAX_WINDOW = 32
    }
}
