/*
 * Holds a decoded image with its sampling flag, data source and disk-cache key.
 */
package app.decode

import app.image.LoadedImage
import coil3.decode.DataSource

data class ExecuteResult(
    val image: LoadedImage,
    val isSampled: Boolean,
    val dataSource: DataSource,
    val diskCacheKey: String?,
)
