/*
 * Inflates a layout holding three cards and a toolbar, then wraps the resulting views in one
 * object with final fields. All lookups run once inside inflate, and the toolbar part is bound
 * through ToolbarViewsBinding.
 */
package app.ui.binding;

import com.pelreno.view.StyledCardView;
import com.pelreno.view.StyledConstraintLayout;

public final class CardListBinding {
    public final StyledConstraintLayout root;
    public final StyledCardView firstCardView;
    public final StyledCardView secondCardView;
    public final StyledCardView thirdCardView;
    public final ToolbarViewsBinding toolbarBinding;

    /**
     * Keeps the root layout, the three cards and the nested toolbar binding.
     */
    public CardListBinding(StyledConstraintLayout rootLayout, StyledCardView firstCardView,
            StyledCardView secondCardView, StyledCardView thirdCardView,
            ToolbarViewsBinding toolbarBinding) {
        this.root = rootLayout;
        this.firstCardView = firstCardView;
        this.secondCardView = secondCardView;
        this.thirdCardView = thirdCardView;
        this.toolbarBinding = toolbarBinding;
    }

    /** Inflates layout card_list and binds its views; a missing view throws. */
    public static CardListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
            boolean attachToParent) {
        // Passing false returns the inflated root itself rather than parent, so the cast and
        // lookups below act on the new tree.
        android.view.View root = inflater.inflate(com.priveno.android.R.layout.card_list, parent, false);
        // When attachToParent is true, parent must be non-null, since the root is added to it
        // here.
        if (attachToParent) parent.addView(root);
        // The inflated root must be a StyledConstraintLayout or the cast throws; the toolbar child
        // is checked again by ToolbarViewsBinding.bind.
        return new CardListBinding((StyledConstraintLayout) root,
                root.requireViewById(com.priveno.android.R.id.firstCardView),
                root.requireViewById(com.priveno.android.R.id.secondCardView),
                root.requireViewById(com.priveno.android.R.id.thirdCardView),
                ToolbarViewsBinding.bind(root.requireViewById(com.priveno.android.R.id.toolbar)));
    }
}
