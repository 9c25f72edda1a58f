package storage

/** Process-wide cache of the live map's clear time, which LiveMapResetUseCase reads and updates. */
object ParcelWriter {
    @JvmStatic
    var cachedResetTimestamp: String? = null
}
