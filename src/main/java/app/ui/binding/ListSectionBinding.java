/*
 * Inflates list_with_toolbar, a linear layout holding a RecyclerView and a toolbar. It exposes the
 * list, a nested toolbar binding, and the root through getRoot.
 */
package app.ui.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreno.view.StyledLinearLayout;

public final class ListSectionBinding {
    public final RecyclerView list;
    public final ToolbarViewsBinding content;

    /**
     * The root is private and reached only through getRoot, unlike the public list and content
     * fields.
     */
    private final StyledLinearLayout rootLayout;

    public ListSectionBinding(StyledLinearLayout root, RecyclerView list, ToolbarViewsBinding content) {
        this.rootLayout = root;
        this.list = list;
        this.content = content;
    }

    public StyledLinearLayout getRoot() {
        return rootLayout;
    }

    /** Inflates the toolbar-and-list layout (list_with_toolbar) and binds its views. */
    public static ListSectionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        android.view.View root = inflater.inflate(com.priveno.android.R.layout.list_with_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // This layout's list ID is R.id.recyclerView, not the R.id.list used by the
        // list_constraint_section bindings; any missing ID throws IllegalArgumentException.
        return new ListSectionBinding((StyledLinearLayout) root, root.requireViewById(com.priveno.android.R.id.recyclerView),
                ToolbarViewsBinding.bind(root.requireViewById(com.priveno.android.R.id.toolbar)));
    }
}
