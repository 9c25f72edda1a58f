package com.priveno.android.ui.contactDetail

/**
 * A field of the contact detail screen that the user may edit; a highlighted contact keeps its
 * email locked.
 */
enum class EditableField {
    FirstName,
    LastName,
    Email
}
