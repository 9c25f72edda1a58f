/*
 * UI event carrying the selected media entries in uriList, with equality, hash and text all taken
 * from that one list.
 */
package app.events;

import java.util.ArrayList;

public final /* data */ class MediaSelected implements UiEvent {
    public final ArrayList uriList;

    public MediaSelected(ArrayList arrayList) {
        this.uriList = arrayList;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaSelected)) {
            return false;
        }
        // ArrayList.equals makes two events match when their lists hold equal elements in the same
        // order.
        return this.uriList.equals(((MediaSelected) obj).uriList);
    }

    public final int hashCode() {
        return this.uriList.hashCode();
    }

    public final String toString() {
        return "MediaSelected(uriList=" + this.uriList + ")";
    }
}
