package app.navigation

/** The two answers on the report guidelines screen, handed to ReportGuidelinesViewModel.handleEvent. */
interface GuidelinesEvent

object GuidelinesAccepted : GuidelinesEvent

object GuidelinesDeclined : GuidelinesEvent
