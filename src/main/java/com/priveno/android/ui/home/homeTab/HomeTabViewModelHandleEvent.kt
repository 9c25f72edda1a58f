/*
 * When a HomeTabEvent selects a different pin, this rebuilds the map items from every contact pin
 * plus, if its tracking path applies, the selected contact's lines. It stores that list as
 * visibleMapItems, then emits a HomeMapRefresh carrying the pin, the items and the last device
 * location.
 */
package com.priveno.android.ui.home.homeTab

import android.location.Location
import app.home.map.HomeEvent
import hometab.HomeMapRefresh
import hometab.HomeTabEvent
import app.map.model.ContactLine
import app.map.model.ContactPin
import maps.toLatLng

// region EVENT
internal suspend fun HomeTabViewModel.handleEventInternal(event: HomeEvent) {
    // Any other HomeEvent subtype throws ClassCastException at this cast.
    event as HomeTabEvent
    // Reselecting the same pin, or null twice, emits nothing.
    if (lastSelectedPin != event.contactPin) {
        lastSelectedPin = event.contactPin
        val contactPins = allPins.filterIsInstance<ContactPin>()
        // With no pin selected, an empty phone is checked, but the result is unused because lines
        // also need a non-null pin.
        val shouldShowTracking = trackingPathChecker.shouldShowTrackingPath(event.contactPin?.phone ?: "")

        // Only include the selected contact's lines if its tracking path should be shown
        val contactLines = if (shouldShowTracking && event.contactPin != null) {
            // Only lines whose contactPhone equals the selected pin's phone are kept from allPins.
            allPins.filterIsInstance<ContactLine>()
                .filter { it.contactPhone == event.contactPin?.phone }
        } else {
            emptyList()
        }

        // Get the device location
        val currentLocation: Location? = locationHelper.awaitLastLocation()

        // Pins come first, then lines: 3 pins and 2 matching lines give 5 items in that order.
        val mapItems = contactPins + contactLines
        visibleMapItems = mapItems
        // A null last location makes the refresh carry a null position.
        events.emit(
            HomeMapRefresh(
                event.contactPin,
                mapItems,
                currentLocation?.toLatLng()
            )
        )
    }
}
// endregion EVENT
