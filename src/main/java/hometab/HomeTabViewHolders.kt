package hometab

import alerthistory.AlertHistoryData
import alerthistory.OrganizationAlertItem
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ContactCellBinding
import app.ui.binding.ContactDetailBinding
import app.ui.binding.LinearImageTextBinding
import app.ui.binding.LinearTextRowBinding
import app.ui.binding.LinearTextRowTwoBinding

/** Rows of the home tab's alert list (CellAdapter); CellAdapter binds their views. */
class HeaderViewHolder(val binding: LinearTextRowBinding) : RecyclerView.ViewHolder(binding.container)

class ContactItemViewHolder(val binding: LinearImageTextBinding) : RecyclerView.ViewHolder(binding.container)

class ContactDetailViewHolder(val binding: ContactDetailBinding) : RecyclerView.ViewHolder(binding.root)

class SpacerViewHolder(val binding: LinearTextRowTwoBinding) : RecyclerView.ViewHolder(binding.container)

/** An organization alert; tapping it hands its alert to [onDirectMessage]. */
class ContactCellViewHolder(
    val binding: ContactCellBinding,
    private val onDirectMessage: (AlertHistoryData) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bindItem(item: OrganizationAlertItem) {
        binding.root.setOnClickListener { onDirectMessage(item.item) }
    }

    /** The first alert of the list gets extra space above it. */
    fun setFirstItem(isFirstItem: Boolean) {
        val root = binding.root
        val top = if (isFirstItem) root.paddingBottom * 2 else root.paddingBottom
        root.setPadding(root.paddingLeft, top, root.paddingRight, root.paddingBottom)
    }
}

/** Closes the row that holds the clicked button. */
class ButtonClickListener : (View) -> Unit {
    override fun invoke(view: View) {
        (view.parent as? View)?.visibility = View.GONE
    }
}
