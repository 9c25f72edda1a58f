package app.ui.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreno.view.StyledConstraintLayout;

/**
 * Pairs a RecyclerView with the nested toolbar binding under a constraint-layout root.
 */
public final class ListPanelBinding {
    public final RecyclerView list;
    public final ToolbarViewsBinding content;

    public ListPanelBinding(StyledConstraintLayout root, RecyclerView list, ToolbarViewsBinding content) {
        this.list = list;
        this.content = content;
    }
}
