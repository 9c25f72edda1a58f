/*
 * Home list entry with no data except a random int id drawn in the constructor; equals and
 * hashCode use only that id, so separately built entries are distinct unless two of the 2^32
 * possible ids coincide.
 */
package app.contact.home;

public final class NoContactHomeContactList extends HomeListItem {
    public final int id;

    public NoContactHomeContactList() {
        // each item gets a random id
        this.id = kotlin.random.Random.Default.nextInt();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof NoContactHomeContactList)) return false;
        NoContactHomeContactList other = (NoContactHomeContactList) obj;
        return this.id == other.id;
    }

    @Override
    public final int hashCode() {
        int result = id;
        return result;
    }

    @Override
    public final String toString() {
        return "NoContactHomeContactList(id=" + id + ")";
    }
}
