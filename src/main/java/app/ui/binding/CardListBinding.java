package app.ui.binding;

import com.pelreno.view.StyledCardView;
import com.pelreno.view.StyledConstraintLayout;

public final class CardListBinding {
    public final StyledCardView firstCardView;
    public final StyledCardView secondCardView;
    public final StyledCardView thirdCardView;
    public final ToolbarViewsBinding toolbarBinding;

    /**
     * The root layout argument is accepted but not stored. Only the three cards and the nested
     * toolbar binding are kept.
     */
    public CardListBinding(StyledConstraintLayout rootLayout, StyledCardView firstCardView,
            StyledCardView secondCardView, StyledCardView thirdCardView,
            ToolbarViewsBinding toolbarBinding) {
        this.firstCardView = firstCardView;
        this.secondCardView = secondCardView;
        this.thirdCardView = thirdCardView;
        this.toolbarBinding = toolbarBinding;
    }
}
