package flavor

/** The app's build flavour; this build is the main app (see app.account.NormalApp). */
enum class Flavor {
    Main,
    Business;

    companion object {
        val current: Flavor = Main
    }
}
