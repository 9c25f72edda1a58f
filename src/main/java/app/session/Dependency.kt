/*
 * Pairs a fixed Mutex with a subscriber that starts null and can be replaced later.
 */
package app.session

import installation.SessionSubscriber
import kotlinx.coroutines.sync.Mutex

data class Dependency(
    val mutex: Mutex,
    var subscriber: SessionSubscriber? = null
)
