/*
 * Loaded state holding event categories; toString labels it DataReady instead.
 */
package viewmodel

import com.priveno.android.model.event.EventCategory

data class DataReadyState(val categories: List<EventCategory>) : Loaded {
    override fun toString(): String = "DataReady(categories=$categories)"
}
