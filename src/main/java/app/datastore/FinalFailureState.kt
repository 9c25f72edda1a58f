/*
 * Terminal failure state carrying its exception, with version fixed at Integer.MAX_VALUE.
 */
package app.datastore

class FinalFailureState(val finalException: Throwable) : DataStoreState<Nothing>(Integer.MAX_VALUE)
