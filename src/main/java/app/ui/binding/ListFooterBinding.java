package app.ui.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreno.view.StyledConstraintLayout;

/**
 * Same fields as ListPanelBinding: a RecyclerView plus the nested toolbar binding.
 */
public final class ListFooterBinding {
    public final RecyclerView list;
    public final ToolbarViewsBinding content;

    public ListFooterBinding(StyledConstraintLayout root, RecyclerView list, ToolbarViewsBinding content) {
        this.list = list;
        this.content = content;
    }
}
