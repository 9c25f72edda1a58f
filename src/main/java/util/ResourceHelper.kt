package util

import android.content.Context

/**
 * Holds the application context for readers of content and resources, such as AddMediaViewModel,
 * which resolves picked media through [context]'s content resolver. [kind] is the role number that
 * the component passes.
 */
class ResourceHelper(val context: Context, val kind: Int)
