package Ya

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.priveno.android.R

/** One photo of an event's media pager (layout item_photo); a tap opens the photo at its tagged url. */
class PhotoViewHolder(parent: ViewGroup, private val photoClickListener: ((String) -> Unit)?) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_photo, parent, false)) {

    class Binding(val root: AppCompatImageView)

    val binding = Binding(itemView as AppCompatImageView)

    init {
        binding.root.setOnClickListener { view ->
            // A missing or blank url opens nothing.
            val url = view.getTag(R.id.media_url) as? String
            if (!url.isNullOrBlank()) onPhotoClick(url)
        }
    }

    fun onPhotoClick(url: String) {
        photoClickListener?.invoke(url)
    }
}
