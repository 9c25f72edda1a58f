package ui.communityfilters

/** A filters-sheet control's new value: a DistanceFilter, TimeFilter, EventsSortBy or EventsChooseArea. */
typealias ValueCallback = (Any?) -> Unit
