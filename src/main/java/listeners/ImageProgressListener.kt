/*
 * Glide reports a request through one of the two callbacks below and both hide the progress view,
 * so the spinner goes away whether or not the image arrives.
 */
package listeners

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Hides [progress] once the image for [imageView] has loaded or failed; Glide still sets it. */
class ImageProgressListener(val imageView: ImageView, val progress: View) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        progress.visibility = View.GONE
        // Returning false leaves the failure to Glide, so the target still gets its own error
        // handling.
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        progress.visibility = View.GONE
        return false
    }
}
