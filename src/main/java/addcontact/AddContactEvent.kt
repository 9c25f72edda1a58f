package addcontact

/** What the add-contact screen does next, emitted by AddContactViewModel.events. */
sealed interface AddContactEvent

object NavigateBack : AddContactEvent

object OpenManualContact : AddContactEvent

object OpenImportContact : AddContactEvent

object RequestContactsPermission : AddContactEvent
