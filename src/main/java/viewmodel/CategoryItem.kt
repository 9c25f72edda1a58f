package viewmodel

import android.os.Bundle
import androidx.navigation.NavDirections
import com.priveno.android.R
import com.priveno.android.model.event.EventCategory

/** Opens the report guidelines for the chosen [category] (argument "category"). */
data class CategoryItem(val category: EventCategory) : NavDirections {
    override val actionId: Int = R.id.action_selectCategoryFragment_to_reportGuidelinesFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("category", category) }
}
