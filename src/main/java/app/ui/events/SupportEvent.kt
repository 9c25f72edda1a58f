package app.ui.events

import events.SupportEventBase

/** The support screen's back button. */
object SupportEvent : SupportEventBase
