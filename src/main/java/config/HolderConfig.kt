package config

import app.ui.action.UiAction

/** Where a community list row sends its taps: the event, its like, share, report and photo. */
typealias HolderConfig = (UiAction) -> Unit
