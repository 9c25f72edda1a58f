package app.countdown

import countdown.CountdownEvent

/** State of the countdown dialog: its values, and Finished when the count reaches zero. */
interface CountdownState : CountdownEvent {
    object Finished : CountdownState
}
