/*
 * Defines two distinct SecondTypeKind constants, first and second, as static instances.
 */
package app.model.types;

public final class SecondTypeKind extends AbstractTypeKind {

    public final static SecondTypeKind first = new SecondTypeKind();
    public final static SecondTypeKind second = new SecondTypeKind();
}
