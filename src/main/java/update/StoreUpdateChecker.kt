package update

import app.storage.AppPreferences

/**
 * Counts how often the user put off the store update in the splash update dialog; the count
 * decides whether the dialog may still be dismissed.
 */
class StoreUpdateChecker(private val preferenceHelper: AppPreferences) {

    fun getSkipAttempts(): Int = preferenceHelper.getString(KEY_SKIP_ATTEMPTS)?.toIntOrNull() ?: 0

    fun incrementSkipAttempts() = preferenceHelper.putString(KEY_SKIP_ATTEMPTS, (getSkipAttempts() + 1).toString())

    fun resetSkipAttempts() = preferenceHelper.putString(KEY_SKIP_ATTEMPTS, null)

    private companion object {
        const val KEY_SKIP_ATTEMPTS = "app_update_skip_attempts"
    }
}
