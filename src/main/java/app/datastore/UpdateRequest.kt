package app.datastore

import app.coroutines.CallerContext
import app.functions.Function2
import kotlinx.coroutines.b_2

/**
 * Groups a transform block with its scope, state and caller context.
 */
class UpdateRequest(val block: Function2<*, *, *>, val scope: b_2, val state: DataStoreState<*>, val callerContext: CallerContext)
