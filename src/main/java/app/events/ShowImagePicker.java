/*
 * Map event that asks for the image picker and carries spaceLeft. Two events are equal exactly
 * when their spaceLeft values match, and the hash is Integer.hashCode of that same value, so it
 * agrees with equals.
 */
package app.events;

import util.FormatUtils;

public final /* data */ class ShowImagePicker implements MapEvent {
    public final int spaceLeft;

    public ShowImagePicker(int i) {
        this.spaceLeft = i;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShowImagePicker)) {
            return false;
        }
        ShowImagePicker showImagePicker = (ShowImagePicker) obj;
        return this.spaceLeft == showImagePicker.spaceLeft;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Integer.hashCode(this.spaceLeft);
    }

    @Override // java.lang.Object
    public final String toString() {
        return FormatUtils.wrapInt(this.spaceLeft, "ShowImagePicker(spaceLeft=", ")");
    }
}
