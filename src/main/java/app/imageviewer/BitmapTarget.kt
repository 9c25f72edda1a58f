/*
 * Glide target that puts each loaded bitmap into the dialog's image view through its binding, so
 * the load must start after onCreate has assigned that binding.
 */
package app.imageviewer

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.davemorrissey.labs.subscaleview.ImageSource
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class BitmapTarget(private val dialog: ImageDialog) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        dialog.binding.imageView.setImage(ImageSource.bitmap(resource))
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
