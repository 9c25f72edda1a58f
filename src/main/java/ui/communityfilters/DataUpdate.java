/*
 * Wraps a list of rows as a value whose equality and hash come from the list, so rows must be
 * non-null for equals and hashCode.
 */
package ui.communityfilters;

import java.util.ArrayList;

public final class DataUpdate implements FlagRegistry {
    public final ArrayList rows;

    public DataUpdate(ArrayList rows) {
        this.rows = rows;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof DataUpdate) && this.rows.equals(((DataUpdate) obj).rows);
    }

    public final int hashCode() {
        return this.rows.hashCode();
    }

    public final String toString() {
        return "DataUpdate(rows=" + this.rows + ")";
    }
}
