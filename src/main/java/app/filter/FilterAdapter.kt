/*
 * Shows filter rows in a RecyclerView: one toggle row per category and a bottom row of sliders,
 * radio groups and reset and save buttons. Row lists pass through an AsyncListDiffer that diffs on
 * a background pool shared by all adapters and then reports changes to this adapter.
 * getItemViewType maps each row to a layout, onCreateViewHolder inflates and checks that layout
 * and builds the matching holder with the adapter's callbacks, and onBindViewHolder copies the
 * row's values into the views. User input goes back only through those callbacks; the adapter
 * itself never edits the rows.
 */
package app.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.priveno.android.R
import com.priveno.android.model.communityFilter.EventsChooseArea
import com.priveno.android.model.communityFilter.EventsSortBy
import com.pelreno.view.StyledMaterialButton
import com.pelreno.view.StyledRadioButton
import com.pelreno.view.StyledSlider
import com.pelreno.view.StyledTextView
import com.pelreno.view.StyledToggleButton

import databinding.FilterLayoutBinding
import app.ui.binding.ToggleTextLayoutBinding

import ui.communityfilters.CommunityFiltersAction
import ui.communityfilters.ValueCallback

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import util.ViewLookup

/**
 * Each callback is handed to a holder when it is created: category toggles call
 * onCategorySwitchChange with the row id and new state, and the bottom row's controls use the
 * rest.
 */
class FilterAdapter(
    val onCategorySwitchChange: (String, Boolean) -> Unit,
    val onDistanceChange: ValueCallback,
    val onTimeChange: ValueCallback,
    val onSortByChange: ValueCallback,
    val onChooseAreaChange: ValueCallback,
    val openLocationPicker: CommunityFiltersAction,
    val onReset: CommunityFiltersAction,
    val onSave: CommunityFiltersAction
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the current rows; submitList on it replaces them, and the diff result reaches this
     * adapter through AdapterListUpdateCallback as inserts, removals, moves and changes.
     */
    val differ: AsyncListDiffer<FilterRow>

    init {
        // Category rows are the same row when their ids match; there is one bottom row.
        val diffCallback = object : DiffUtil.ItemCallback<FilterRow>() {
            // Example: CategoryRow("a", "Music", false) and CategoryRow("a", "Music", true) are
            // the same item, while a CategoryRow and a BottomRow never are, so a position changing
            // type becomes a remove plus an insert.
            override fun areItemsTheSame(oldItem: FilterRow, newItem: FilterRow) =
                if (oldItem is CategoryRow && newItem is CategoryRow) oldItem.id == newItem.id
                else oldItem is BottomRow && newItem is BottomRow

            // No getChangePayload override exists, so every content change found here reaches
            // onBindViewHolder with an empty payload list.
            override fun areContentsTheSame(oldItem: FilterRow, newItem: FilterRow) = oldItem == newItem
        }
        // The two-thread executor is created once, under the lock on the companion, and shared by
        // every adapter.
        synchronized(Companion) {
            if (executor == null) {
                executor = Executors.newFixedThreadPool(2)
            }
        }
        // Cannot be null here because the block above assigned it; this local hides the companion
        // field for the rest of init.
        val executor: ExecutorService = executor!!
        // differ runs its diffs on that executor. differ.currentList is the list read by
        // getItemCount, getItemViewType and onBindViewHolder.
        differ = AsyncListDiffer(
            AdapterListUpdateCallback(this),
            AsyncDifferConfig.Builder(diffCallback).setBackgroundThreadExecutor(executor).build()
        )
    }

    /**
     * Reads the differ's current list, which still holds the old rows until a submitted list's
     * background diff completes.
     */
    override fun getItemCount(): Int = differ.currentList.size

    /**
     * The layout resource ID doubles as the view type, so onCreateViewHolder inflates by it
     * directly.
     */
    override fun getItemViewType(position: Int): Int {
        // Only CategoryRow gets the toggle layout; every other row, BottomRow included, gets
        // filter_layout.
        return if (differ.currentList[position] is CategoryRow) {
            R.layout.toggle_text_layout
        } else {
            R.layout.filter_layout
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Every child view is required; the first missing one is reported by its resource name.
        if (viewType == R.layout.toggle_text_layout) {
            val view = inflater.inflate(R.layout.toggle_text_layout, parent, false)
            // missingId is set before each lookup, so the error names the first absent view; for
            // example, a present title but absent toggle reports R.id.toggle.
            var missingId = R.id.firstText
            // A found view of another class fails the as cast with ClassCastException instead of
            // the missing-view error.
            val title = ViewLookup.findChildViewById(R.id.firstText, view) as StyledTextView?
            if (title != null) {
                missingId = R.id.toggle
                val toggle = ViewLookup.findChildViewById(R.id.toggle, view) as StyledToggleButton?
                if (toggle != null) {
                    return CategoryViewHolder(
                        binding = ToggleTextLayoutBinding(view as ConstraintLayout, title, toggle),
                        onCategorySwitchChange = onCategorySwitchChange
                    )
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        val view = inflater.inflate(R.layout.filter_layout, parent, false)
        var missingId = R.id.distanceLabel
        // return@run leaves the block at the first absent view and falls through to the throw
        // below; the method returns without throwing only through the FilterViewHolder return
        // inside.
        run {
            // Labels and numbered value texts are only checked for presence; only the controls the
            // holder uses are kept for FilterLayoutBinding.
            if (ViewLookup.findChildViewById(R.id.distanceLabel, view) as StyledTextView? == null) return@run
            missingId = R.id.distanceSlider
            val distanceSlider = ViewLookup.findChildViewById(R.id.distanceSlider, view) as StyledSlider? ?: return@run
            missingId = R.id.timeLabel
            if (ViewLookup.findChildViewById(R.id.timeLabel, view) as StyledTextView? == null) return@run
            missingId = R.id.timeSlider
            val timeSlider = ViewLookup.findChildViewById(R.id.timeSlider, view) as StyledSlider? ?: return@run
            missingId = R.id.chooseAreaLabel
            if (ViewLookup.findChildViewById(R.id.chooseAreaLabel, view) as StyledTextView? == null) return@run
            missingId = R.id.chooseAreaGroup
            val chooseAreaGroup = ViewLookup.findChildViewById(R.id.chooseAreaGroup, view) as RadioGroup? ?: return@run
            missingId = R.id.distanceValue1
            if (ViewLookup.findChildViewById(R.id.distanceValue1, view) as StyledTextView? == null) return@run
            missingId = R.id.distanceValue2
            if (ViewLookup.findChildViewById(R.id.distanceValue2, view) as StyledTextView? == null) return@run
            missingId = R.id.distanceValue3
            if (ViewLookup.findChildViewById(R.id.distanceValue3, view) as StyledTextView? == null) return@run
            missingId = R.id.distanceValue4
            if (ViewLookup.findChildViewById(R.id.distanceValue4, view) as StyledTextView? == null) return@run
            missingId = R.id.distanceValue5
            if (ViewLookup.findChildViewById(R.id.distanceValue5, view) as StyledTextView? == null) return@run
            missingId = R.id.sortByDistance
            val sortByDistance = ViewLookup.findChildViewById(R.id.sortByDistance, view) as StyledRadioButton? ?: return@run
            missingId = R.id.locationButton
            val locationButton = ViewLookup.findChildViewById(R.id.locationButton, view) as StyledRadioButton? ?: return@run
            missingId = R.id.sortByMostRecent
            val sortByMostRecent = ViewLookup.findChildViewById(R.id.sortByMostRecent, view) as StyledRadioButton? ?: return@run
            missingId = R.id.myLocationButton
            val myLocationButton = ViewLookup.findChildViewById(R.id.myLocationButton, view) as StyledRadioButton? ?: return@run
            missingId = R.id.resetButton
            val resetButton = ViewLookup.findChildViewById(R.id.resetButton, view) as StyledTextView? ?: return@run
            missingId = R.id.saveButton
            val saveButton = ViewLookup.findChildViewById(R.id.saveButton, view) as StyledMaterialButton? ?: return@run
            missingId = R.id.sortByLabel
            if (ViewLookup.findChildViewById(R.id.sortByLabel, view) as StyledTextView? == null) return@run
            missingId = R.id.sortByGroup
            val sortByGroup = ViewLookup.findChildViewById(R.id.sortByGroup, view) as RadioGroup? ?: return@run
            missingId = R.id.timeValue1
            if (ViewLookup.findChildViewById(R.id.timeValue1, view) as StyledTextView? == null) return@run
            missingId = R.id.timeValue2
            if (ViewLookup.findChildViewById(R.id.timeValue2, view) as StyledTextView? == null) return@run
            missingId = R.id.timeValue3
            if (ViewLookup.findChildViewById(R.id.timeValue3, view) as StyledTextView? == null) return@run
            missingId = R.id.timeValue4
            if (ViewLookup.findChildViewById(R.id.timeValue4, view) as StyledTextView? == null) return@run
            missingId = R.id.timeValue5
            if (ViewLookup.findChildViewById(R.id.timeValue5, view) as StyledTextView? == null) return@run
            // Arguments are positional and several share a class (four StyledRadioButton, two
            // StyledSlider, two RadioGroup), so two swapped views of the same class would still
            // compile.
            return FilterViewHolder(
                binding = FilterLayoutBinding(
                    view as ConstraintLayout,
                    distanceSlider,
                    timeSlider,
                    chooseAreaGroup,
                    sortByDistance,
                    locationButton,
                    sortByMostRecent,
                    myLocationButton,
                    resetButton,
                    saveButton,
                    sortByGroup
                ),
                onChooseAreaChange = onChooseAreaChange,
                onDistanceChange = onDistanceChange,
                onTimeChange = onTimeChange,
                onSortByChange = onSortByChange,
                openLocationPicker = openLocationPicker,
                onReset = onReset,
                onSave = onSave
            )
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The holder casts rely on getItemViewType giving CategoryRow the toggle layout and every other row
        // filter_layout.
        when (val item = differ.currentList[position]) {
            is CategoryRow -> with(holder as CategoryViewHolder) {
                binding.text.text = item.name
                val toggle = binding.toggle
                // The listener captures this row's id; onCategorySwitchChange here resolves to the
                // holder's property, which holds the adapter callback.
                val listener = { _: android.widget.CompoundButton, isChecked: Boolean -> onCategorySwitchChange(item.id, isChecked) }
                // Detaching first keeps the isChecked write below from firing the listener left by
                // this recycled holder's previous row, which would report that row's id with the
                // new row's state.
                toggle.setOnCheckedChangeListener(null)
                toggle.isChecked = item.isOn
                // Attached last so only changes after this bind reach the callback.
                toggle.setOnCheckedChangeListener(listener)
            }

            is BottomRow -> with(holder as FilterViewHolder) {
                val chooseArea = item.chooseArea
                // Sliders hold enum ordinals as floats, e.g. a selectedDistance with ordinal 2
                // becomes 2.0; FilterViewHolder ignores these writes because they are not from the
                // user.
                binding.distanceSlid.value = item.selectedDistance.ordinal.toFloat()
                binding.timeSlider.value = item.selectedTime.ordinal.toFloat()
                val sortBy = item.sortBy
                // Each radio button is set from its own comparison; e.g. MostRecent checks
                // sortByMostRecent and unchecks sortByDistance.
                binding.sortByMostRecent.isChecked = sortBy == EventsSortBy.MostRecent
                binding.sortByDistance.isChecked = sortBy == EventsSortBy.Distance
                binding.resetButton.isEnabled = item.isResetButtonEnabled
                // A chooseArea other than MyLocation or DroppedPin leaves both area buttons
                // unchecked.
                binding.myLocationButton.isChecked = chooseArea == EventsChooseArea.MyLocation
                binding.locationButton.isChecked = chooseArea == EventsChooseArea.DroppedPin
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty list, which is all this adapter's differ produces, means a full bind.
        if (payloads.isNullOrEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // A Boolean payload causes one full bind however many the list holds; a list with no
            // Boolean leaves the views unchanged.
            for (payload in payloads) {
                when (payload) {
                    is Boolean -> {
                        onBindViewHolder(holder, position)
                        return
                    }
                }
            }
        }
    }

    /**
     * Nothing in the adapter clears the field, so later adapters reuse the pool the first one
     * created.
     */
    private companion object {
        /** The diff executor that every filter adapter shares. */
        var executor: ExecutorService? = null
    }
}
