package version

/** A version name as numbers: "2.3.1" is major 2, minor 3, patch 1. */
data class AppVersion(val major: Int, val minor: Int, val patch: Int)
