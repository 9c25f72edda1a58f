package locationservice

/** The same repository as location.LocationServiceRepository, under the name its use cases import. */
typealias LocationServiceRepository = location.LocationServiceRepository
