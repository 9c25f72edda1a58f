/*
 * Load state carrying a name and an untyped list of data.
 */
package eventdetail

data class DataReady(
    val name: String,
    val data: ArrayList<*>
) : LoadState
