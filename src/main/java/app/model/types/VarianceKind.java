/*
 * Defines four VarianceKind constants, first through fourth, as distinct instances with no fields
 * of their own.
 */
package app.model.types;

public final class VarianceKind extends BaseVarianceKind {

    public final static VarianceKind first = new VarianceKind();
    public final static VarianceKind second = new VarianceKind();
    public final static VarianceKind third = new VarianceKind();
    public final static VarianceKind fourth = new VarianceKind();
}
