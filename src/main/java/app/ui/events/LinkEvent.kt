package app.ui.events

import events.SupportEventBase

/** A tap on a link row (ItemClicked). */
interface LinkEvent : SupportEventBase
