/*
 * The Pro tier, priority 8, with backup. Its mask 7168 sets bits 10 to 12, which turns off export,
 * footsteps and low battery.
 */
package app.plans;

public final class ProPlan
        extends Plan {
    public ProPlan(int defaultPriority, int excludeFlags, boolean hasBackup){super(defaultPriority, excludeFlags, hasBackup);}

    public static final ProPlan
            PRO = new ProPlan(8, 7168, true);

    @Override
    public final String toString() {return "Pro";}
    /**
     * Every ProPlan counts as equal whatever its constructor arguments, which matches the constant
     * hashCode.
     */
    @Override
    public final boolean equals(Object o) {return (this == o || (o instanceof ProPlan));}
    @Override
    public final int hashCode() {return 836463941;}
}
