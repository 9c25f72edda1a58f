package repository

/** The same repository as config.ConfigRepository, under the name its use case imports. */
typealias ConfigRepository = config.ConfigRepository
