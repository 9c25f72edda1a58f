package pairtutorial

import android.media.MediaPlayer
import androidx.fragment.app.Fragment

/** When the tutorial video ends it goes back to its first frame, so it can be played again. */
class PairTutorialCompletionListener(private val fragment: Fragment) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        if (fragment.isAdded) player.seekTo(0)
    }
}
