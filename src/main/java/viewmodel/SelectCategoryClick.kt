/*
 * CategoryEvent2 carrying one EventCategory; equality and hashing compare that category.
 */
package viewmodel

import com.priveno.android.model.event.EventCategory

data class SelectCategoryClick(val category: EventCategory) : CategoryEvent2
