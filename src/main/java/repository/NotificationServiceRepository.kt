package repository

/** The same repository as repository.NotificationRepository, under the name its implementation imports. */
typealias NotificationServiceRepository = NotificationRepository
