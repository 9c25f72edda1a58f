/*
 * The Plus tier, priority 5, with backup. Its mask 7680 sets bits 9 to 12, which turns off
 * widgets, export, footsteps and low battery.
 */
package app.plans;

public final class PlusPlan
        extends Plan {
    public PlusPlan(int defaultPriority, int excludeFlags, boolean hasBackup){super(defaultPriority, excludeFlags, hasBackup);}

    public static final PlusPlan
            PLUS = new PlusPlan(5, 7680, true);

    @Override
    public final String toString() {return "Plus";}
    /**
     * Every PlusPlan counts as equal whatever its constructor arguments, which matches the
     * constant hashCode.
     */
    @Override
    public final boolean equals(Object o) {return (this == o || (o instanceof PlusPlan));}
    @Override
    public final int hashCode() {return 160572930;}
}
