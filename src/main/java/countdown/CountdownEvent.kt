package countdown

/** What the countdown dialog's flow emits: the initial value, then one update per second. */
interface CountdownEvent
