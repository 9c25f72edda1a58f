/*
 * Event value posted to the MyInfo view model by ClickHandler mode 2, carrying one int text. Two
 * events are equal exactly when their text values match. hashCode returns text itself, and
 * toString prints it as ShowDeleteAccountDialog(text=N).
 */
package actions;

import util.FormatUtils;

public final class ShowDeleteAccountDialog implements MyInfoEvent {
    public final int text;

    public ShowDeleteAccountDialog(int text) {
        this.text = text;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShowDeleteAccountDialog) || this.text != ((ShowDeleteAccountDialog) obj).text) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.text;
    }

    public final String toString() {
        return FormatUtils.wrapInt(this.text, "ShowDeleteAccountDialog(text=", ")");
    }
}
