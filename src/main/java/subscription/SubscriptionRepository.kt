package subscription

/**
 * Sends a store purchase to the back end for confirmation. SubscriptionServiceRepositoryImpl
 * implements it.
 */
interface SubscriptionRepository {
    suspend fun confirmSubscription(json: String): Boolean

    /** The plans offered per store, from the back end. */
    suspend fun fetchRemoteAvailablePlans(): AvailablePlansDto
}
