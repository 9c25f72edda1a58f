package util

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.priveno.android.R

/** View click helpers shared by the screens: each puts [action] on [view] as its click listener. */
object StreamUtils {
    @JvmStatic
    fun setOnClick(action: () -> Unit, view: View) {
        view.setOnClickListener { action() }
    }

    @JvmStatic
    fun setRxClickListener(action: () -> Unit, view: View) = setOnClick(action, view)

    @JvmStatic
    fun setClickListener(listener: View.OnClickListener, view: View) {
        view.setOnClickListener(listener)
    }

    /**
     * Shows the avatar at [url] in [view], or the placeholder when there is none. [firstName] and
     * [letterStyle] name the letter label that stands in for a missing photo.
     */
    @JvmStatic
    fun loadAvatar(view: ImageView, url: String?, firstName: String?, letterStyle: String) {
        view.contentDescription = firstName
        Glide.with(view).load(url?.takeIf { it.isNotBlank() }).placeholder(R.drawable.ic_avatar_placeholder).circleCrop().into(view)
    }
}
