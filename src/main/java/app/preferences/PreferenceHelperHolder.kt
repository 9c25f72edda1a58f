package app.preferences

import app.storage.AppPreferences

// Every variant keeps the helper the same way.
class PreferenceHelperHolder(
    val preferenceHelper : AppPreferences,
    variant : Int
)
