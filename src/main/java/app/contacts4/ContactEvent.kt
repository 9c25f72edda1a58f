package app.contacts4

/**
 * An effect that the contacts tab emits for its screen: open a contact, add 911, ask for the call
 * permission.
 */
interface ContactEvent
