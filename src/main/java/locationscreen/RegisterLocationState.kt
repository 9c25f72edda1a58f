package locationscreen

/** The location step is done: RegisterLocationFragment opens the main screen. */
object RegisterLocationState
