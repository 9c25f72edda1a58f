package notificationdata

/** The same repository as repository.NotificationRepository, under the name its users import. */
typealias NotificationRepository = repository.NotificationRepository
