/*
 * Binds list_constraint_section the same way as ListConstraintSectionBinding, exposing the
 * constraint root, the RecyclerView list and the nested toolbar binding.
 */
package app.ui.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreno.view.StyledConstraintLayout;

public final class ListFooterBinding {
    public final StyledConstraintLayout root;
    public final RecyclerView list;
    public final ToolbarViewsBinding content;

    public ListFooterBinding(StyledConstraintLayout root, RecyclerView list, ToolbarViewsBinding content) {
        this.root = root;
        this.list = list;
        this.content = content;
    }

    /** Inflates layout list_constraint_section and binds its views; a missing view throws. */
    public static ListFooterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
            boolean attachToParent) {
        // The parent, if given, only supplies layout params here; the explicit addView below does
        // the attaching.
        android.view.View root = inflater.inflate(com.priveno.android.R.layout.list_constraint_section, parent, false);
        if (attachToParent) parent.addView(root);
        // Arguments are evaluated left to right, so if both IDs are missing, the list lookup fails
        // before the toolbar is searched.
        return new ListFooterBinding((StyledConstraintLayout) root, root.requireViewById(com.priveno.android.R.id.list),
                ToolbarViewsBinding.bind(root.requireViewById(com.priveno.android.R.id.toolbar)));
    }
}
