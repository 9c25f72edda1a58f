package app.ui.events

import events.SupportEventBase

/** Something for the screen to open in another app (OpenDialer, OpenUrl). */
interface UiEvent : SupportEventBase
