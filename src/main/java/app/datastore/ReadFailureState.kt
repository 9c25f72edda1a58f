/*
 * State recording a failed read, with its version and exception.
 */
package app.datastore

class ReadFailureState(version: Int, val readException: Throwable) : DataStoreState<Nothing>(version)
