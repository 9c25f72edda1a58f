/*
 * Stateless action whose instances all compare equal, share one fixed hashCode and print as
 * ShareClick; the shared instance is held in instance.
 */
package eventdetail;

public final class ShareClick implements EventDetailAction {

    public final static ShareClick instance = new ShareClick();

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ShareClick)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1306255715;
    }

    @Override
    public final String toString() {
        return "ShareClick";
    }
}
