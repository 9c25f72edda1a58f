/*
 * The Free tier. Its mask 32767 sets bits 0 to 14, so priority becomes 1, every mask-driven
 * feature is off and backup is disabled.
 */
package app.plans;

public final class FreePlan
        extends Plan {
    public FreePlan(int defaultPriority, int excludeFlags, boolean hasBackup){super(defaultPriority, excludeFlags, hasBackup);}

    public static final FreePlan FREE =
            new FreePlan(0, 32767, false);

    @Override
    public final String toString() {return "Free";}
    /**
     * Every FreePlan counts as equal whatever its constructor arguments, which matches the
     * constant hashCode.
     */
    @Override
    public final boolean equals(Object object) {return (this == object || (object instanceof FreePlan));}
    @Override
    public final int hashCode() {return 160280276;}
}
