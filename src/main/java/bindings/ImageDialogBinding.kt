package bindings

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

/**
 * The views of the full-screen image dialog (layout dialog_image).
 */
class ImageDialogBinding(
    val root: ConstraintLayout,
    val closeButton: AppCompatImageView,
    val imageView: SubsamplingScaleImageView,
)
