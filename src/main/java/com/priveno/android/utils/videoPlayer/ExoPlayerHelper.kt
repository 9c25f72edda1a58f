/*
 * Keeps one shared ExoPlayer and moves its video output between an inline PlayerView and the
 * full-screen PlayerView in MainActivity's binding. startFullScreen switches the player to the
 * full-screen view and attaches a listener that picks the orientation from the video's shape. It
 * then emits true on fullScreenFlow, and stopFullScreen reverses these steps and emits false.
 * Views and the activity are held weakly, so stopFullScreen and release do nothing once their view
 * is gone.
 */
package com.priveno.android.utils.videoPlayer

import androidx.fragment.app.FragmentActivity
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.View
import androidx.media3.common.AudioAttributes
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import com.priveno.android.extensions.withCoroutine
import com.priveno.android.ui.MainActivity
import com.priveno.android.widget.PlayerWithPlayButton
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object ExoPlayerHelper {

    /**
     * Created on demand by whichever method first needs it, then stored here.
     */
    var player: ExoPlayer? = null

    /**
     * Assigned by callers. stopFullScreen returns the video to it, and release detaches it; when
     * it is null, switchTargetView has no inline source or target.
     */
    var inlineView: WeakReference<PlayerView>? = null
    private var fullScreenView: WeakReference<PlayerView>? = null

    /**
     * Written only by startFullScreen. It is read by stopFullScreen and the listener to change the
     * orientation.
     */
    private var activityRef: WeakReference<Context?>? = null

    /**
     * Has no replay, so only collectors active at emission see each change.
     */
    private val fullScreenState = MutableSharedFlow<Boolean>()

    val fullScreenFlow = fullScreenState.asSharedFlow()

    fun createPlayer(context: Context): ExoPlayer {
        val factory = DefaultRenderersFactory(context)

        val trackSelector = DefaultTrackSelector(context)

        val loadControl = DefaultLoadControl()

        val exoPlayer = ExoPlayer.Builder(context)
            .setRenderersFactory(factory)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .build()

        exoPlayer.trackSelectionParameters = DefaultTrackSelector.Parameters.Builder().build()
        // Passing true lets the player manage audio focus itself.
        exoPlayer.setAudioAttributes(AudioAttributes.DEFAULT, true)
        exoPlayer.playWhenReady = false

        return exoPlayer
    }

    fun startFullScreen(activity: FragmentActivity){
        val player = player ?: createPlayer(activity)

        ExoPlayerHelper.player = player

        // For any other activity it returns before switching views, though the player has already
        // been created and stored.
        val mainActivityBinding = (activity as? MainActivity)?.binding ?: return

        val fullScreenPlayerView = mainActivityBinding.player

        PlayerView.switchTargetView(player, inlineView?.get(), fullScreenPlayerView)

        fullScreenPlayerView.visibility = View.VISIBLE

        fullScreenView = WeakReference(fullScreenPlayerView)

        player.addListener(fullScreenListener)

        // Starts fully sensor-driven; the listener narrows this once the video size is known.
        activity.setRequestedOrientation(
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        )

        activityRef = WeakReference(activity)

        withCoroutine { fullScreenState.emit(true) }
    }

    fun stopFullScreen(){
        val fullScreenPlayerView = fullScreenView?.get()

        if (fullScreenPlayerView == null){
            return
        }

        val context = fullScreenPlayerView.context ?: return

        val player = player ?: createPlayer(context)
        ExoPlayerHelper.player = player

        PlayerView.switchTargetView(player, fullScreenPlayerView, inlineView?.get())

        fullScreenPlayerView.visibility = View.GONE

        // Detached so later size changes no longer override the portrait orientation set below.
        player.removeListener(fullScreenListener)

        val activity = activityRef?.get()

        val activityView = (activity as? Activity)

        activityView?.setRequestedOrientation(
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        )

        withCoroutine { fullScreenState.emit(false) }
    }

    private val fullScreenListener = object : Player.Listener {

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            val activityView = (activityRef?.get() as? Activity)

            // Leaves the orientation alone when it is SCREEN_ORIENTATION_SENSOR, a value neither
            // method here sets.
            if (activityView?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                return
            }

            // A square or wide video, such as 1920x1080 or 720x720, locks to landscape. A tall
            // one, such as 1080x1920, allows any orientation.
            if (videoSize.width >= videoSize.height) {
                activityView?.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                )
            } else {
                activityView?.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                )
            }
        }
    }

    // Pauses and stops the shared player and detaches it from the inline view
    fun release(){
        val playerView = inlineView?.get() ?: return

        val context = playerView.context ?: return

        // With no existing player, one is created only to be stopped.
        val player = player ?: createPlayer(context)

        ExoPlayerHelper.player = player

        player.playWhenReady = false
        player.stop()

        playerView.player = null

        (playerView as? PlayerWithPlayButton)?.showPlayButton()

        inlineView = null
    }

}
