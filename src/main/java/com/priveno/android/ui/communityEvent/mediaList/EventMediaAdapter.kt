/*
 * Shows an event's photos and videos in one RecyclerView list, with photos first. The item list is
 * built once from the event. getItemViewType maps each entry to a layout resource,
 * onCreateViewHolder turns that id into a photo or video holder, and onBindViewHolder fills each
 * holder according to its class. Photo holders receive the click callback and video holders the
 * full-screen callback when they are created.
 */
package com.priveno.android.ui.communityEvent.mediaList

import Ya.PhotoViewHolder

import Ya.VideoViewHolder

import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.priveno.android.R
import com.priveno.android.model.event.Event
import com.priveno.android.widget.PlayerWithPlayButton


internal class EventMediaAdapter(
    event: Event,
    private val startFullScreen: () -> Unit,
    private val photoClickListener: ((String) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class MediaType {
        Photo,
        Video
    }

    /**
     * Photos come before videos: with 2 photos and 1 video, positions 0 and 1 are photos and
     * position 2 is the video. Each pair keeps the media string exactly as the event gives it.
     */
    private val items = event.photos.map {
        Pair(MediaType.Photo, it)
    } + event.videos.map {
        Pair(MediaType.Video, it)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // The view type is the layout resource of the item
    override fun getItemViewType(position: Int): Int {
        return when (items[position].first) {
            MediaType.Photo -> R.layout.item_photo
            MediaType.Video -> R.layout.item_video
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PhotoViewHolder -> {
                val media = items[position].second
                val binding = holder.binding
                val imageView: AppCompatImageView = binding.root
                // A blank string skips the Glide load, but the tag below is still set to it.
                if (!media.isBlank()) {
                    Glide.with(imageView).load(media).centerCrop().into(imageView)
                }
                // Keep the URL on the view for later lookup
                binding.root.setTag(R.id.media_url, media)
            }
            is VideoViewHolder -> {
                val media = items[position].second
                val player: PlayerWithPlayButton = holder.binding.root
                // These controls are hidden on every bind, before the URL is set and the player is
                // prepared.
                player.setShowFastForwardButton(false)
                player.setShowNextButton(false)
                player.setShowPreviousButton(false)
                player.setShowRewindButton(false)
                player.setShowShuffleButton(false)
                player.setShowVrButton(false)
                player.setShowSubtitleButton(false)
                player.setUrl(media)
                player.preparePlayer()
                // The listener calls startFullScreen on the holder, which was built with the
                // adapter's callback in onCreateViewHolder.
                player.setFullscreenButtonClickListener { holder.startFullScreen() }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This must match the view types returned by getItemViewType. Only item_video gets a video holder; any
        // other type falls back to a photo holder.
        return when (viewType) {
            R.layout.item_video -> VideoViewHolder(parent, startFullScreen)
            else -> PhotoViewHolder(parent, photoClickListener)
        }
    }
}
