package app.navigation

/** A back button's click: hands the back request to [onBack]. */
class BackNavigation(
    private val onBack: (Any?) -> Any,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        onBack(null)
    }
}
