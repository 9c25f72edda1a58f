/*
 * The International tier, priority 4, without backup. Its mask 512 sets only bit 9, so widgets are
 * the single feature turned off.
 */
package app.plans;

public final class InternationalPlan
        extends Plan {
    public InternationalPlan(int defaultPriority, int excludeFlags, boolean hasBackup){super(defaultPriority, excludeFlags, hasBackup);}

    public static final InternationalPlan
            INTERNATIONAL = new InternationalPlan(4, 512, false);

    @Override
    public final String toString() {return "International";}
    /**
     * Every InternationalPlan counts as equal whatever its constructor arguments, which matches
     * the constant hashCode.
     */
    @Override
    public final boolean equals(Object o) {return (this == o || (o instanceof InternationalPlan));}
    @Override
    public final int hashCode() {return -2091529434;}
}
