/*
 * Feeds a RecyclerView from an AsyncListDiffer whose callback type, fixed at construction, picks
 * between category rows and home-tab rows. In home-tab mode getItemViewType maps each HomeTabItem
 * subclass to a layout id, onCreateViewHolder builds the matching binding and holder for that id,
 * and bindTabItem fills the holder from the item at that position. Category rows use one layout,
 * and their taps reach the handler through the button tag set in bindCategory. A partial rebind
 * whose first payload is a Boolean refreshes only an organization alert cell's bound item and
 * skips the full bind.
 */
package app.contacts.adapter

import alerthistory.HomeTabAlertCell
import alerthistory.HomeTabEmergencyAlertCell
import alerthistory.HomeTabHeaderCell
import alerthistory.HomeTabItem
import alerthistory.NoActiveItemsCell
import alerthistory.OrganizationAlertItem
import alerthistory.UnlockPastItemsCell
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.home.map.HomeTabCallback
import app.styler.view.applyStyleWithPrefixes
import app.ui.binding.ContactCellBinding
import app.ui.binding.ContactDetailBinding
import app.ui.binding.FrameTextButtonBinding
import app.ui.binding.HomeTabItemUnlockPastBinding
import app.ui.binding.LinearImageTextBinding
import app.ui.binding.LinearTextRowBinding
import app.ui.binding.LinearTextRowTwoBinding
import app.ui.style.ListAdapterBase
import app.ble.ContactListCallback
import com.google.android.flexbox.FlexboxLayout
import com.priveno.android.R
import com.priveno.android.model.event.EventCategory
import com.pelreno.Styler
import com.pelreno.view.StyledTextView
import com.priveno.android.ui.unlockFeatureDialog.UnlockFeatureDialog as ShowUnlockPastPremiumDialogFragment
import diff.DiffCallback
import extensions.attachClickListener
import extensions.bindLetterLabel
import extensions.bindStatus
import hometab.ButtonClickListener
import hometab.ContactCellViewHolder
import hometab.ContactDetailViewHolder
import hometab.ContactItemViewHolder
import hometab.HeaderViewHolder
import hometab.SpacerViewHolder
import ui.items.ItemViewHolder
import units.dp
import app.contacts.adapter.CategoryClickHandler

/**
 * One adapter with two fixed modes chosen by the constructor's callback type: CategoryClickHandler
 * lists EventCategory rows, HomeTabCallback lists HomeTabItem rows. Every override below branches
 * on that type.
 */
class CellAdapter : ListAdapterBase<Any, RecyclerView.ViewHolder> {
    /**
     * Sets callback before the differ is built, so every later mode check sees the final type;
     * only this constructor and the HomeTabCallback one exist, and callback is a val, so the mode
     * never changes.
     */
    constructor(callback: CategoryClickHandler) : super() {
        this.callback = callback
        // The differ posts list changes to this adapter; each mode passes its own argument to
        // DiffCallback.
        differ = AsyncListDiffer(this, DiffCallback(3))
    }

    constructor(callback: HomeTabCallback) : super() {
        this.callback = callback
        differ = AsyncListDiffer(this, DiffCallback(5))
    }

    /**
     * Typed as the shared ContactListCallback, so each override narrows it with is-checks;
     * anything not a CategoryClickHandler is treated as the home-tab mode.
     */
    val callback: ContactListCallback

    private val differ: AsyncListDiffer<Any>

    /**
     * Hands the differ to ListAdapterBase, while getItemViewType and bindTabItem read
     * differ.currentList directly.
     */
    override fun getListState() = differ

    /**
     * Home-tab view types are layout resource ids, so onCreateViewHolder can switch on the same
     * values; the inner when has no else branch, so it must cover every HomeTabItem subtype, and a
     * non-HomeTabItem entry throws ClassCastException.
     */
    override fun getItemViewType(position: Int): Int = when (callback) {
        is CategoryClickHandler -> super.getItemViewType(position)
        else -> when (differ.currentList[position] as HomeTabItem) {
            is HomeTabAlertCell -> R.layout.home_tab_item_alert
            is HomeTabEmergencyAlertCell -> R.layout.home_tab_item_emergency_alert
            is HomeTabHeaderCell -> R.layout.home_tab_item_header
            is NoActiveItemsCell -> R.layout.home_tab_item_no_active
            is UnlockPastItemsCell -> R.layout.home_tab_item_unlock_past
            is OrganizationAlertItem -> R.layout.home_tab_item_organization_alert
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (callback) {
        is CategoryClickHandler -> bindCategory(holder, position)
        else -> bindTabItem(holder, position)
    }

    /**
     * Payload handling applies only in home-tab mode; category mode passes everything to the base
     * class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (callback is HomeTabCallback) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                // Only the first payload is read, and only as a Boolean, true or false alike.
                // Example: payloads [true] on an OrganizationAlertItem row call only bindItem,
                // leaving chips and texts as last bound; a String payload, or a Boolean on another
                // row type, falls back to a full bind.
                val isYesNoDialogShown = payloads[0] as? Boolean
                val item = getItem(position) as? OrganizationAlertItem
                when {
                    isYesNoDialogShown != null && item != null -> {
                        // A holder of another type gets nothing on this path, not even a full
                        // bind.
                        when (holder) {
                            is ContactCellViewHolder -> holder.bindItem(item)
                        }
                    }

                    else -> onBindViewHolder(holder, position)
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Category mode ignores viewType and always inflates event_category_item.
        return when (callback) {
            is CategoryClickHandler -> {
                val view = LayoutInflater.from(group.context).inflate(R.layout.event_category_item, group, false)
                CategoryViewHolder(FrameTextButtonBinding.bind(view), callback)
            }

            else -> {
                val inflater = LayoutInflater.from(group.context)
                when (viewType) {
                    R.layout.home_tab_item_header -> HeaderViewHolder(LinearTextRowBinding.inflate(inflater, group, false))
                    R.layout.home_tab_item_emergency_alert -> ContactItemViewHolder(LinearImageTextBinding.inflate(inflater, group, false))
                    R.layout.home_tab_item_alert -> ContactDetailViewHolder(ContactDetailBinding.inflate(inflater, group, false))
                    R.layout.home_tab_item_no_active -> SpacerViewHolder(LinearTextRowTwoBinding.inflate(inflater, group, false))
                    // The click lambda receives the bound item and passes its id to
                    // onDirectMessageClicked.
                    R.layout.home_tab_item_organization_alert -> ContactCellViewHolder(
                        ContactCellBinding.inflate(inflater, group, false),
                        { (callback as? HomeTabCallback)?.onDirectMessageClicked(it.id) })
                    R.layout.home_tab_item_unlock_past -> {
                        val binding = HomeTabItemUnlockPastBinding.inflate(inflater, group, false)
                        // A new dialog is made per tap and shown on the callback's
                        // fragmentManager, tagged with its class's simple name; the hard cast
                        // holds because only the HomeTabCallback constructor reaches this branch.
                        val onUnlockClicked = {
                            ShowUnlockPastPremiumDialogFragment().show(
                                (callback as HomeTabCallback).fragmentManager,
                                ShowUnlockPastPremiumDialogFragment::class.java.simpleName,
                            )
                        }
                        // bindTabItem has no branch for this row, so the two listeners attached
                        // here at creation are its only setup.
                        ItemViewHolder(binding.root).also {
                            attachClickListener(ButtonClickListener(), binding.closeButton)
                            attachClickListener({ onUnlockClicked() }, binding.unlockButton)
                        }
                    }

                    else -> throw IllegalArgumentException("Not supported view type when creating View Holder")
                }
            }
        }
    }

    private fun bindCategory(holder: RecyclerView.ViewHolder, position: Int) {
        // A non-EventCategory item throws ClassCastException here; the tag set below is the value
        // CategoryViewHolder's listener casts back on click.
        val category = getItem(position) as EventCategory
        when (holder) {
            is CategoryViewHolder -> {
                holder.binding.text.text = category.name
                holder.binding.subtitle.text = category.description
                holder.binding.button.tag = category
            }
        }
    }

    private fun bindTabItem(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch needs both the item and the holder types to match; a mismatch, or an
        // UnlockPastItemsCell, binds nothing and leaves the holder as it was.
        val item = differ.currentList[position] as HomeTabItem
        when {
            item is HomeTabHeaderCell && holder is HeaderViewHolder -> with(item) {
                holder.binding.text.setText(nameRes)
            }

            item is HomeTabEmergencyAlertCell && holder is ContactItemViewHolder -> with(item.alertHistory) {
                with(holder.binding) {
                    // bindStatus gets the status and the recency flag that isWithinLastTwoDays
                    // computes on the alert history.
                    bindStatus(subtitle, status, isWithinLastTwoDays())
                    title.text = name
                    // Both alert branches pass the same style key, with its leading dot, to
                    // bindLetterLabel.
                    bindLetterLabel(image, item.alertHistory.subtitle, name, ".ContactDetailFirstNameLetterLabel")
                }
            }

            item is HomeTabAlertCell && holder is ContactDetailViewHolder -> with(item.alertHistory) {
                with(holder.binding) {
                    bindStatus(status, item.alertHistory.status, isWithinLastTwoDays())
                    nameText.text = name
                    bindLetterLabel(letterLabel, item.alertHistory.subtitle, name, ".ContactDetailFirstNameLetterLabel")
                    // The subtitle group shows only when detail has non-whitespace text; for null
                    // or blank detail it is hidden, though detailText is still set.
                    subtitleGroup.visibility = when {
                        detail.isNullOrBlank().not() -> View.VISIBLE
                        else -> View.GONE
                    }
                    detailText.text = detail
                    // hiddenText is reset on every bind, so a recycled holder cannot keep text or
                    // visibility from an earlier item.
                    hiddenText.visibility = View.GONE
                    hiddenText.text = null
                    // formatDate and formatTime are each called twice, once for the text and once
                    // for the label; a blank result hides only the label.
                    dateText.text = formatDate()
                    timeText.text = formatTime()
                    dateLabel.visibility = when {
                        formatDate().isBlank().not() -> View.VISIBLE
                        else -> View.GONE
                    }
                    timeLabel.visibility = when {
                        formatTime().isBlank().not() -> View.VISIBLE
                        else -> View.GONE
                    }
                }
            }

            item is NoActiveItemsCell && holder is SpacerViewHolder -> with(item) {
                holder.binding.text.setText(message)
            }

            // Inside with(item.item), unqualified names such as senderName, groupNames and the
            // is-flags read the inner item, while item.isFirstItem reads the wrapper.
            item is OrganizationAlertItem && holder is ContactCellViewHolder -> with(item.item) {
                holder.bindItem(item)
                holder.setFirstItem(item.isFirstItem)
                with(holder.binding) {
                    senderNameText.text = senderName
                    timeText.text = time
                    dateText.text = date
                    typeText.text = item.item.typeText
                    // Chips are rebuilt on every bind; clearing first keeps a recycled holder from
                    // stacking new chips onto the previous item's, and an empty groupNames leaves
                    // the layout empty.
                    groupNamesLayout.removeAllViews()
                    groupNames.forEach { groupName ->
                        val context = groupNamesLayout.context
                        // dp converts each size and toInt truncates it to whole pixels; the values
                        // are recomputed for each chip.
                        val horizontalPadding = dp(8).toInt()
                        val verticalPadding = dp(5).toInt()
                        val space = dp(10).toInt()
                        StyledTextView(context).apply {
                            layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                                setMarginEnd(space)
                                // setMargins runs after setMarginEnd, so the chip ends with left
                                // 0, top space, right space and bottom 0 besides the end margin.
                                setMargins(0, space, space, 0)
                            }
                            // The shared Styler is made on first use.
                            applyStyleWithPrefixes(Styler.getInstance(context), ".OrganizationAlertItemGroupName", emptyMap())
                            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                            setBackgroundResource(R.drawable.item_account_group_background)
                            text = groupName
                        }.also { view ->
                            groupNamesLayout.addView(view)
                        }
                    }
                    // Each label and value pair is visible only when its own flag is set; the
                    // three flags are read independently, so more than one group, or none, can
                    // show.
                    messageLabel.visibility = when {
                        isTextMessage -> View.VISIBLE
                        else -> View.GONE
                    }
                    messageText.visibility = when {
                        isTextMessage -> View.VISIBLE
                        else -> View.GONE
                    }
                    emailSubjectLabel.visibility = when {
                        isEmailMessage -> View.VISIBLE
                        else -> View.GONE
                    }
                    emailSubjectText.visibility = when {
                        isEmailMessage -> View.VISIBLE
                        else -> View.GONE
                    }
                    emailMessageLabel.visibility = when {
                        isEmailMessage -> View.VISIBLE
                        else -> View.GONE
                    }
                    emailMessageText.visibility = when {
                        isEmailMessage -> View.VISIBLE
                        else -> View.GONE
                    }
                    callLabel.visibility = when {
                        isCall -> View.VISIBLE
                        else -> View.GONE
                    }
                    callValue.visibility = when {
                        isCall -> View.VISIBLE
                        else -> View.GONE
                    }
                    // Texts are assigned whether or not their views are visible.
                    messageText.text = item.item.messageText
                    emailSubjectText.text = emailSubject
                    emailMessageText.text = when {
                        // From API 24 the compact HTML mode is used; older devices take the
                        // single-argument fromHtml, which the platform deprecated at that level.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> Html.fromHtml(emailMessage, Html.FROM_HTML_MODE_COMPACT)
                        else -> Html.fromHtml(emailMessage)
                    }
                }
            }
        }
    }
}
