package app.passcode.navigation

import passcode.UiAction

/** What the pass-code screen hands to AuthorizationPassCodeViewModel.handleEvent. */
interface PassCodeAction : UiAction
