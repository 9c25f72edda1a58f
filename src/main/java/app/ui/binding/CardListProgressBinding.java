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

    /**
     * The root card is kept with the list, image and progress view. The constructor order list,
     * image, progress differs from the field order.
     */
    public CardListProgressBinding(StyledCardView root, RecyclerView list, AppCompatImageView image, ProgressView progress) {
        this.card = root;
        this.list = list;
        this.image = image;
        this.progress = progress;
    }
}
