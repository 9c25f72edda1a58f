/*
 * Home list entry carrying a DropPlaceType plus a random int id drawn at construction, so two
 * entries built with the same type still differ unless their ids collide.
 */
package app.contact.home;

import com.priveno.android.model.home.contactTab.DropPlaceType;

public final class ContactDropPlace extends HomeListItem {
    public final int id;
    public final DropPlaceType type;

    public ContactDropPlace(DropPlaceType type) {
        // each item gets a random id
        this.id = kotlin.random.Random.Default.nextInt();
        this.type = type;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ContactDropPlace)) return false;
        ContactDropPlace other = (ContactDropPlace) obj;
        return this.id == other.id
               && this.type == other.type;
    }

    @Override
    public final int hashCode() {
        // Mixes id with the type's hash; a null type makes this throw NullPointerException,
        // although equals handles null types by reference comparison.
        int result = id;
        result = 31 * result + type.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "ContactDropPlace(id=" + id + ", type=" + type + ")";
    }
}
