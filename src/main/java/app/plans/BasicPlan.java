/*
 * The Basic tier, priority 3, whose mask 8128 sets bits 6 to 12. That turns off nudge, custom
 * sounds, themes, widgets, export, footsteps and low battery, and there is no backup.
 */
package app.plans;

public final class BasicPlan
        extends Plan {
    public BasicPlan(int defaultPriority, int excludeFlags, boolean hasBackup){super(defaultPriority, excludeFlags, hasBackup);}

    public static final BasicPlan
            BASIC = new BasicPlan(3, 8128, false);

    @Override
    public final String toString() {return "Basic";}
    @Override
    public final boolean equals(Object o) {return (this == o || (o instanceof BasicPlan));}
    @Override
    public final int hashCode() {return 669534406;}
}
