/*
 * Wraps a single PlayerWithPlayButton widget supplied by the caller.
 */
package app.ui.binding;

import com.priveno.android.widget.PlayerWithPlayButton;

public final class PlayerButtonBinding {
    public final PlayerWithPlayButton player;

    public PlayerButtonBinding(PlayerWithPlayButton player) {
        this.player = player;
    }
}
