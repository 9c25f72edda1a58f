/*
 * Binds the card_progress layout: a card root, an image, a progress view and a nested
 * MultiTextCardBinding built from the child with ID content. One inflate call wires the whole
 * card.
 */
package app.ui.binding;

import androidx.appcompat.widget.AppCompatImageView;

import com.priveno.android.widget.ProgressView;
import com.pelreno.view.StyledCardView;

public final class CardProgressBinding {
    public final StyledCardView card;
    public final MultiTextCardBinding content;
    public final ProgressView progress;
    public final AppCompatImageView image;

    public CardProgressBinding(StyledCardView root, AppCompatImageView image, MultiTextCardBinding content, ProgressView progress) {
        this.card = root;
        this.image = image;
        this.content = content;
        this.progress = progress;
    }

    public StyledCardView getRoot() {
        return card;
    }

    /** Inflates layout card_progress (the community event sheet) and binds its views. */
    public static CardProgressBinding inflate(android.view.LayoutInflater inflater) {
        // No parent is given, so the root's layout params come only from whatever container later
        // adds the card.
        android.view.View root = inflater.inflate(com.priveno.android.R.layout.card_progress, null, false);
        // MultiTextCardBinding.bind runs on the content child and throws a NullPointerException
        // naming the first of its required views that is missing.
        return new CardProgressBinding((StyledCardView) root, root.requireViewById(com.priveno.android.R.id.image),
                MultiTextCardBinding.bind(root.requireViewById(com.priveno.android.R.id.content)),
                root.requireViewById(com.priveno.android.R.id.progress));
    }
}
