package app.ui.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreno.view.StyledLinearLayout;

/**
 * Pairs a RecyclerView with the nested toolbar binding for a linear-layout section.
 */
public final class ListSectionBinding {
    public final RecyclerView list;
    public final ToolbarViewsBinding content;

    public ListSectionBinding(StyledLinearLayout root, RecyclerView list, ToolbarViewsBinding content) {
        this.list = list;
        this.content = content;
    }
}
