/*
 * Holds a media3 PlayerView and a FragmentContainerView. The constructor also receives the
 * constraint layout root but keeps only these two views.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.media3.ui.PlayerView;

public final class PlayerBinding {
    public final PlayerView player;
    public final FragmentContainerView fragmentContainer;

    public PlayerBinding(ConstraintLayout root, PlayerView player, FragmentContainerView fragmentContainer) {
        this.player = player;
        this.fragmentContainer = fragmentContainer;
    }
}
