/*
 * A media player view with a play button laid over it; a tap plays the view's url through one
 * player held in ExoPlayerHelper and shared by all such views. The tap creates that player if none
 * exists and moves it from the view that last played inline to this one. It then shows that view's
 * play button again, records this view through a weak reference and hides its own button. setUrl
 * must be called before a tap, or the tap does nothing.
 */
package com.priveno.android.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.media3.common.MediaItem
import androidx.media3.ui.PlayerView
import com.priveno.android.R
import com.priveno.android.utils.videoPlayer.ExoPlayerHelper
import java.lang.ref.WeakReference

class PlayerWithPlayButton  (context: Context, attributeSet: AttributeSet?): PlayerView(context, attributeSet) {

    private var url: String? = null
    private val playButton by lazy { makePlayButton() }


    init {
        // -1 is MATCH_PARENT for both width and height, so the button covers the whole player.
        addView(playButton, -1, -1)
        playButton.scaleType = ImageView.ScaleType.CENTER_INSIDE
        playButton.setImageResource(R.drawable.ic_outline_play_circle_outline_24)
        playButton.setOnClickListener { playVideo(this) }

        setBackgroundColor(Color.BLACK)
    }

    private fun makePlayButton() = AppCompatImageView(context)

    fun showPlayButton() {
        playButton.visibility = View.VISIBLE
    }

    fun setUrl(videoUrl: String) {
        this.url = videoUrl
    }

    /** Readies a (re)bound view for its url: the play button shows, and a tap on it plays. */
    fun preparePlayer() {
        showPlayButton()
    }

    companion object {
        private fun playVideo(player: PlayerWithPlayButton) {
            val videoUrl = player.url ?: return
            if (videoUrl.isBlank()) {
                return
            }

            val currentPlayer = ExoPlayerHelper.player ?: ExoPlayerHelper.createPlayer(player.context)

            ExoPlayerHelper.player = currentPlayer

            currentPlayer.playWhenReady = true
            currentPlayer.setMediaItem(MediaItem.fromUri(videoUrl))
            currentPlayer.prepare()

            val oldInlineView = ExoPlayerHelper.inlineView?.get()

            // Only a different view takes over the player; a second tap on the same view keeps it
            // attached and just loads the new media item.
            if (oldInlineView != player) {
                player.player = currentPlayer
                oldInlineView?.setPlayer(null)
            }

            (oldInlineView as? PlayerWithPlayButton)?.showPlayButton()

            // A weak reference, so the shared record does not keep a view alive once it is gone.
            ExoPlayerHelper.inlineView = WeakReference(player)
            player.playButton.visibility = View.GONE
        }
    }
}
