/*
 * Immutable PairedState value with two flags: whether the silent-mode card is shown and whether
 * silent mode is on. Equality and the hash use both flags, and toString prints them by name.
 */
package app.ble.events;

public final class Paired implements PairedState {
    public final boolean showSilentModeCard;
    public final boolean isSilentModeEnabled;
    
    public Paired(boolean showSilentModeCard, boolean isSilentModeEnabled) {
        this.showSilentModeCard = showSilentModeCard;
        this.isSilentModeEnabled = isSilentModeEnabled;
    }
    
    @Override
    public final boolean equals(Object other) {
        if(this == other) return true;
        if(!(other instanceof Paired)) return false;
        Paired that = (Paired)other;
        // A different card flag rules out equality before the silent-mode flag is checked.
        if(this.showSilentModeCard != that.showSilentModeCard) return false;
        return this.isSilentModeEnabled == that.isSilentModeEnabled;
    }
    
    @Override
    public final int hashCode() {
        // Flags map to 1231 or 1237 as in Boolean.hashCode; showSilentModeCard false with
        // isSilentModeEnabled true gives 1237*31+1231 = 39578.
        return (this.showSilentModeCard?1231:1237)
            *31 + (this.isSilentModeEnabled?1231:1237);
    }
    
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Paired(showSilentModeCard=");
        builder.append(this.showSilentModeCard);
        builder.append(", isSilentModeEnabled=");
        builder.append(this.isSilentModeEnabled);
        builder.append(")");
        return builder.toString();
    }
}
