/*
 * Binds the card_list_progress layout, whose root is a card holding a list, an image and a
 * progress view. inflate looks up the children, and getRoot hands back the card.
 */
package app.ui.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.priveno.android.widget.ProgressView;
import com.pelreno.view.StyledCardView;

public final class CardListProgressBinding {
    public final StyledCardView card;
    public final RecyclerView list;
    public final ProgressView progress;
    public final AppCompatImageView image;

    public CardListProgressBinding(StyledCardView root, RecyclerView list, AppCompatImageView image, ProgressView progress) {
        this.card = root;
        this.list = list;
        this.image = image;
        this.progress = progress;
    }

    public StyledCardView getRoot() {
        return card;
    }

    /** Inflates layout card_list_progress (the community filters sheet) and binds its views. */
    public static CardListProgressBinding inflate(android.view.LayoutInflater inflater) {
        // The layout is inflated with no parent, so the root's XML layout_ attributes give it no
        // layout params; the container that later adds the card supplies them.
        android.view.View root = inflater.inflate(com.priveno.android.R.layout.card_list_progress, null, false);
        // Arguments follow the constructor order list, image, progress, not the field order. A
        // missing ID makes requireViewById throw.
        return new CardListProgressBinding((StyledCardView) root, root.requireViewById(com.priveno.android.R.id.list),
                root.requireViewById(com.priveno.android.R.id.image), root.requireViewById(com.priveno.android.R.id.progress));
    }
}
