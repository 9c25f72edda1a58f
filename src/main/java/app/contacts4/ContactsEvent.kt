package app.contacts4

/**
 * What the contacts tab hands to ContactsTabViewModel.handleEvent: taps, drags, back presses.
 */
interface ContactsEvent
