package storage

import app.storage.AppPreferences

/** The pass code kept on this device, or null when none was stored. */
fun getSavedPassword(preferences: AppPreferences): String? = preferences.getSavedPassword()
