/*
 * CategoryEvent carrying one EventCategory; equality and hashing compare that category.
 */
package viewmodel

import com.priveno.android.model.event.EventCategory

data class GoNextScreen(val category: EventCategory) : CategoryEvent
