package app.passcode.navigation

/** What AuthorizationPassCodeViewModel emits for the pass-code screen to act on (its effects). */
interface PassCodeEvent
