package app.home.map

/** A state of the home tab's map card that HomeTabViewModel hands HomeTabFragment. */
interface MapState

/** A state that fills the home tab's alert list. */
interface ListItemsState
