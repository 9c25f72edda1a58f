/*
 * Value class with one enabled flag; equals compares only that flag, while hashCode and toString
 * also fold in a fixed false show value, which keeps hashes consistent with equals.
 */
package app.contact.detail;

public final class ContactDetailLocation {
    public final boolean enabled;

    public ContactDetailLocation(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ContactDetailLocation)) return false;
        ContactDetailLocation other = (ContactDetailLocation) obj;
        return 
               this.enabled == other.enabled;
    }

    @Override
    public final int hashCode() {
        // show is always false
        int result = Boolean.hashCode(false);
        // For enabled=true: 31*1237+1231 = 39578; for enabled=false: 31*1237+1237 = 39584.
        result = 31 * result + Boolean.hashCode(this.enabled);
        return result;
    }

    @Override
    public final String toString() {
        return "ContactDetailLocation(show=false, enabled=" + this.enabled + ")";
    }
}
