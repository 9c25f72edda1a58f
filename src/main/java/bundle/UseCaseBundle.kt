package bundle

import app.preferences.PreferenceHelperHolder
import app.preferences.TrackingPathPreference
import com.priveno.android.useCases.appVersion.GetStoreAppVersionUseCase
import update.StoreUpdateChecker

/**
 * The splash screen's app-update use cases (ViewModelFactory case 34): the store version lookup and
 * the counter of put-off updates.
 */
class UseCaseBundle(
    private val getStoreAppVersion: GetStoreAppVersionUseCase,
    val preferenceHolder: PreferenceHelperHolder,
    val trackingPathPreference: TrackingPathPreference,
    private val storeUpdateChecker: StoreUpdateChecker,
    val variant: Int,
) {
    /** The version name in the store; a failed lookup is a failed Result. */
    suspend fun checkAvailableAppUpdateUseCase(): Result<String> = getStoreAppVersion()

    fun getAppUpdateSkipAttemptUseCase(): Int = storeUpdateChecker.getSkipAttempts()

    fun incrementSkipAttemptUseCase() = storeUpdateChecker.incrementSkipAttempts()

    fun resetSkippingAttemptsUseCase() = storeUpdateChecker.resetSkipAttempts()
}
