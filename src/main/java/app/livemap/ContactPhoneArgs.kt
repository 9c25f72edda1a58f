package app.livemap

import androidx.lifecycle.SavedStateHandle

/** The live map's argument: the phone of the contact to follow (sbapp://liveMap?contactPhone=), "" by default. */
data class ContactPhoneArgs(val contactPhone: String? = "") {
    companion object {
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ContactPhoneArgs =
            ContactPhoneArgs(if (savedStateHandle.contains("contactPhone")) savedStateHandle.get<String>("contactPhone") else "")
    }
}
