package eventdetail

/**
 * What the user does on the event detail screen; EventDetailViewModel.handleEvent acts on it.
 */
interface EventDetailAction

/** The like (favourite) button. */
object ExportClick : EventDetailAction

/** The report button of the event. */
object ReportClick : EventDetailAction

/** The button that reports the event as an incident. */
object ShareOpenClick : EventDetailAction
