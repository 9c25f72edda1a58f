/*
 * Open action showing the filter dialog with a given community filter config.
 */
package app.ui.action

import com.priveno.android.model.communityFilter.CommunityFilterConfig

data class ShowFilterDialogAction(val config: CommunityFilterConfig) : OpenAction {
    override fun toString(): String = "ShowFilterDialog(config=$config)"
}
