package repository

/** The same repository as community.CommunityRepository, under the name the event use cases import. */
typealias CommunityRepository = community.CommunityRepository
