/*
 * Immutable value holding three footstep flags. Equality, hashing and the string form all use all
 * three flags, so two configs with the same flags compare equal and hash alike.
 */
package app.home.map;

import app.text.BuilderAppender;

public final class FootstepConfig {
    public final boolean isDisabled;
    public final boolean isFootstepOn;
    public final boolean isFootstepsPro;

    /**
     * Arguments come in the order on, disabled, pro, which differs from the field declaration
     * order; swapping two booleans at a call site still compiles, so check the order.
     */
    public FootstepConfig(boolean isFootstepOn, boolean isDisabled, boolean isFootstepsPro) {
        this.isFootstepOn = isFootstepOn;
        this.isDisabled = isDisabled;
        this.isFootstepsPro = isFootstepsPro;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FootstepConfig)) return false;
        FootstepConfig footstepConfig = (FootstepConfig) obj;
        return this.isFootstepOn == footstepConfig.isFootstepOn && this.isDisabled == footstepConfig.isDisabled && this.isFootstepsPro == footstepConfig.isFootstepsPro;
    }

    public int hashCode() {
        // Each flag adds 1231 for true or 1237 for false, the same values Boolean.hashCode uses,
        // folded with 31. All three true gives (1231*31+1231)*31+1231 = 1,222,383.
        return ((((this.isFootstepOn ? 1231 : 1237) * 31) + (this.isDisabled ? 1231 : 1237)) * 31) + (this.isFootstepsPro ? 1231 : 1237);
    }

    public String toString() {
        return BuilderAppender.appendLast(new StringBuilder("FootstepConfig(isFootstepOn=").append(this.isFootstepOn).append(", isDisabled=").append(this.isDisabled)
                .append(", isFootstepsPro="), this.isFootstepsPro, ")");
    }
}
