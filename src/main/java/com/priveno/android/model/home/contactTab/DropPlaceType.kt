package com.priveno.android.model.home.contactTab

/**
 * Which group of the home contact list a dragged contact is dropped into.
 */
enum class DropPlaceType {
    Emergency,
    Personal,
    Special,
}
