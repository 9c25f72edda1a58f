/*
 * Binds the firmware update screen's views from an already inflated root. The toolbar's views and
 * the loader's buttons are grouped into holders of their own.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.priveno.android.R

/** The views of firmware_update_fragment; topAppBar and loaderContainer are groups with their own buttons. */
class FirmwareUpdateBinding(
    val root: View,
    val topAppBar: TopAppBar,
    val selectedFirmware: TextView,
    val syncingStatus: TextView,
    val firmwareProgress: ProgressBar,
    val buttonUploadFile: Button,
    val syncToDevice: Button,
    val buttonInfo: View,
    val loaderContainer: LoaderContainer,
) {
    class TopAppBar(val root: View, val label: TextView, val buttonOpenFile: Button)

    class LoaderContainer(val root: View, val buttonPause: Button, val buttonMinimize: Button)

    companion object {
        /**
         * topAppBar and loaderContainer are found first because their children are then searched
         * only inside them. label and buttonOpenFile must sit under topAppBar, and buttonPause and
         * buttonMinimize under loaderContainer.
         */
        fun bind(root: View): FirmwareUpdateBinding {
            val topAppBar = root.requireViewById<View>(R.id.topAppBar)
            val loader = root.requireViewById<View>(R.id.loaderContainer)
            // The view types come from the constructor parameters. An id missing from root throws
            // IllegalArgumentException.
            return FirmwareUpdateBinding(
                root,
                TopAppBar(topAppBar, topAppBar.requireViewById(R.id.label), topAppBar.requireViewById(R.id.buttonOpenFile)),
                root.requireViewById(R.id.selectedFirmware),
                root.requireViewById(R.id.syncingStatus),
                root.requireViewById(R.id.firmwareProgress),
                root.requireViewById(R.id.buttonUploadFile),
                root.requireViewById(R.id.syncToDevice),
                root.requireViewById(R.id.buttonInfo),
                LoaderContainer(loader, loader.requireViewById(R.id.buttonPause), loader.requireViewById(R.id.buttonMinimize)),
            )
        }
    }
}
