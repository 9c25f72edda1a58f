/*
 * List state carrying the items to show and whether the list should jump back to the top. Equality
 * and hashing cover both fields.
 */
package app.home.map;

import java.util.List;

public final class ListDataReady implements ListItemsState {
    public final List items;
    public final boolean forceScrollToTop;

    /**
     * Items must be non-null, because equals, hashCode and toString all dereference it.
     */
    public ListDataReady(List items, boolean forceScrollToTop) {
        this.items = items;
        this.forceScrollToTop = forceScrollToTop;
    }

    public boolean equals(Object obj) {
        boolean result;
        if (this != obj) {
            if (obj instanceof ListDataReady) {
                ListDataReady listDataReady = (ListDataReady) obj;
                // Two states are equal only when both the item lists match by List.equals and the
                // scroll flags match; the same items with a different flag are not equal.
                if (!this.items.equals(listDataReady.items) || this.forceScrollToTop != listDataReady.forceScrollToTop) {
                    result = false;
                } else {
                    result = true;
                }
            } else {
                return false;
            }
        } else {
            result = true;
        }
        return result;
    }

    public int hashCode() {
        // For example, an empty list hashes to 1, so with the flag true the result is 1*31 + 1231
        // = 1262.
        return (this.items.hashCode() * 31) + (this.forceScrollToTop ? 1231 : 1237);
    }

    public String toString() {
        return "ListDataReady(items=" + this.items + ", forceScrollToTop=" + this.forceScrollToTop + ")";
    }
}
