package com.priveno.android.useCases.migration

import android.content.Context
import android.preference.PreferenceManager
import app.storage.AppPreferences
import com.priveno.android.useCases.beacon.BeaconUseCases

class MigrateBeaconDataFromPreviousVersionUseCase(
        private val context: Context,
        private val preferences: AppPreferences,
        private val addBeaconUseCase: BeaconUseCases
) {

    /**
     * Migrate the beacon MAC address stored in the default SharedPreferences
     * through the add-beacon use case, then mark the migration as complete
     */
    suspend operator fun invoke() {
        // Skip when a beacon is already saved or the migration already ran.
        if (
                preferences.getSavedBeacon() != null ||
                preferences.getBoolean("beacon_migration_complete", defaultValue = false)
        ) return
        val silentBeaconPref = PreferenceManager.getDefaultSharedPreferences(context)

        silentBeaconPref.getString("macAddress", null)?.let {
            if (it.isNotBlank()) addBeaconUseCase.addBeacon(beaconId = it)
        }

        // Set even when no address was found, so this runs only once; if addBeacon throws, the
        // flag stays unset and the next call retries.
        preferences.put("beacon_migration_complete", true)
    }

}
