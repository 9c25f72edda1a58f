/*
 * Inflates the video preview layout and looks up its toolbar and video view by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.VideoView
import androidx.appcompat.widget.Toolbar
import base.ScreenBinding
import com.priveno.android.R

/**
 * The video preview screen (layout activity_video_preview): its toolbar and the video.
 */
class ActivityVideoPreviewBinding(override val root: View, val toolbar: Toolbar, val videoView: VideoView) : ScreenBinding {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityVideoPreviewBinding {
            // No parent is given, so the view comes back unattached and the caller must place it,
            // for example with setContentView.
            val root = inflater.inflate(R.layout.activity_video_preview, null, false)
            // requireViewById throws IllegalArgumentException when an id is absent from the
            // layout, so a missing view fails here rather than at first use.
            return ActivityVideoPreviewBinding(root, root.requireViewById(R.id.toolbar), root.requireViewById(R.id.videoView))
        }
    }
}
