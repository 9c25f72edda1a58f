package app.imageviewer

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.davemorrissey.labs.subscaleview.ImageSource
import imagetargets.ImageLoadTarget

class BitmapTarget(private val dialog: ImageDialog) : ImageLoadTarget() {
    override fun onResourceReady(resource: Any) {
        val bitmap = resource as Bitmap
        // The bitmap is handed to the dialog's zoomable image view through the binding set up in
        // onCreate.
        dialog.binding.imageView.setImage(ImageSource.bitmap(bitmap))
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
