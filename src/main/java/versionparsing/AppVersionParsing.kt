package versionparsing

import version.AppVersion

/**
 * Reads "major.minor.patch". A missing part counts as 0, and only the leading digits of a part
 * count, so "2.4.0-beta" reads as 2.4.0.
 */
fun parseAppVersion(versionName: String): AppVersion {
    val parts = versionName.trim().split('.').map { part -> part.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
    return AppVersion(parts.getOrElse(0) { 0 }, parts.getOrElse(1) { 0 }, parts.getOrElse(2) { 0 })
}
