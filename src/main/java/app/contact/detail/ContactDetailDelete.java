/*
 * Immutable pair of two flags compared field by field; equal objects always share a hash code,
 * since both methods use exactly the two fields.
 */
package app.contact.detail;

public final class ContactDetailDelete {
    public final boolean show;
    public final boolean allowDelete;

    public ContactDetailDelete(boolean show, boolean allowDelete) {
        this.show = show;
        this.allowDelete = allowDelete;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ContactDetailDelete)) return false;
        ContactDetailDelete other = (ContactDetailDelete) obj;
        return this.show == other.show
               && this.allowDelete == other.allowDelete;
    }

    @Override
    public final int hashCode() {
        // Combines the two Boolean hashes (1231 for true, 1237 for false): show=true,
        // allowDelete=false gives 31*1231+1237 = 39398.
        int result = Boolean.hashCode(this.show);
        result = 31 * result + Boolean.hashCode(this.allowDelete);
        return result;
    }

    @Override
    public final String toString() {
        return "ContactDetailDelete(show=" + this.show + ", allowDelete=" + this.allowDelete + ")";
    }
}
