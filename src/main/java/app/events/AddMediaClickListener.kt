/*
 * Routes clicks on the add-media screen to the fragment, with action choosing the target: 0 to 2
 * send camera, gallery and file-picker events to its view model.
 */
package app.events

import android.view.View
import com.priveno.android.ui.createEvent.addMedia.AddMediaFragment

// Helper classes for clicks and callbacks
class AddMediaClickListener(
    val fragment: AddMediaFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> fragment.viewModel.handleEvent(OpenCameraAction)
            1 -> fragment.viewModel.handleEvent(OpenGalleryAction)
            2 -> fragment.viewModel.handleEvent(OpenFilePickerAction)
            // Reads the title, description and comment toggle at click time, so the event carries
            // the current input.
            3 -> {
                fragment.viewModel.handleEvent(
                    ShareButtonClick(
                        fragment.binding.titleInput.editText.text.toString(),
                        fragment.binding.descriptionInput.editText.text.toString(),
                        fragment.binding.disableCommentToggle.checkBox.isChecked
                    )
                )
            }

            // Actions 4, 5 and any other value, such as 9, all remove media for the clicked view.
            4 -> fragment.onMediaRemoved(v)
            5 -> fragment.onMediaRemoved(v)
            else -> fragment.onMediaRemoved(v)
        }
    }
}
