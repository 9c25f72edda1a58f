package app.ui.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreno.view.StyledConstraintLayout;

/**
 * Same shape as ListSectionBinding, but the root passed in is a StyledConstraintLayout.
 */
public final class ListConstraintSectionBinding {
    public final RecyclerView list;
    public final ToolbarViewsBinding content;

    public ListConstraintSectionBinding(StyledConstraintLayout root, RecyclerView list, ToolbarViewsBinding content) {
        this.list = list;
        this.content = content;
    }
}
