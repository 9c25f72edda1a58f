package databinding

import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelreno.view.StyledMaterialButton
import com.pelreno.view.StyledRadioButton
import com.pelreno.view.StyledSlider
import com.pelreno.view.StyledTextView

/** The bottom row of the filters sheet (layout filter_layout); FilterAdapter looks the views up. */
class FilterLayoutBinding(
    val root: ConstraintLayout,
    val distanceSlid: StyledSlider,
    val timeSlider: StyledSlider,
    val chooseAreaGroup: RadioGroup,
    val sortByDistance: StyledRadioButton,
    val locationButton: StyledRadioButton,
    val sortByMostRecent: StyledRadioButton,
    val myLocationButton: StyledRadioButton,
    val resetButton: StyledTextView,
    val saveButton: StyledMaterialButton,
    val sortBy: RadioGroup,
)
