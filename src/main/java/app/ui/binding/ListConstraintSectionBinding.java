/*
 * Inflates list_constraint_section, a constraint layout holding a RecyclerView with ID list and a
 * toolbar. The toolbar is wrapped in a nested ToolbarViewsBinding.
 */
package app.ui.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreno.view.StyledConstraintLayout;

public final class ListConstraintSectionBinding {
    public final StyledConstraintLayout root;
    public final RecyclerView list;
    public final ToolbarViewsBinding content;

    public ListConstraintSectionBinding(StyledConstraintLayout root, RecyclerView list, ToolbarViewsBinding content) {
        this.root = root;
        this.list = list;
        this.content = content;
    }

    /** Inflates layout list_constraint_section and binds its views; a missing view throws. */
    public static ListConstraintSectionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated unattached so the returned root is the layout itself. addView
        // then attaches it when asked, which needs a non-null parent.
        android.view.View root = inflater.inflate(com.priveno.android.R.layout.list_constraint_section, parent, false);
        if (attachToParent) parent.addView(root);
        // The list is looked up first. The toolbar is then found by requireViewById and handed to
        // ToolbarViewsBinding.bind for its own child lookups.
        return new ListConstraintSectionBinding((StyledConstraintLayout) root, root.requireViewById(com.priveno.android.R.id.list),
                ToolbarViewsBinding.bind(root.requireViewById(com.priveno.android.R.id.toolbar)));
    }
}
