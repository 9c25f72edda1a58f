/*
 * Event value carrying one int message. Equality compares only the message. hashCode returns the
 * message directly, so equal events hash alike, and toString renders it as
 * ShowSnackBar(message=N).
 */
package actions;

import util.FormatUtils;

public final class ShowSnackBar implements MyInfoEvent {
    public final int message;

    public ShowSnackBar(int message) {
        this.message = message;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShowSnackBar)) {
            return false;
        }
        ShowSnackBar showSnackBar = (ShowSnackBar) obj;
        // Only the message takes part in equality, so two snack bars with the same message are
        // interchangeable.
        if (this.message != showSnackBar.message) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.message;
    }

    public final String toString() {
        return FormatUtils.wrapInt(this.message, "ShowSnackBar(message=", ")");
    }
}
