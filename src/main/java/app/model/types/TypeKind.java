/*
 * Defines nine TypeKind constants, first through ninth, each its own instance created when the
 * class is initialized; the class declares no fields, so the constants are told apart by
 * reference.
 */
package app.model.types;

public final class TypeKind extends BaseTypeKind {

    public final static TypeKind first = new TypeKind();
    public final static TypeKind second = new TypeKind();
    public final static TypeKind third = new TypeKind();
    public final static TypeKind fourth = new TypeKind();
    public final static TypeKind fifth = new TypeKind();
    public final static TypeKind sixth = new TypeKind();
    public final static TypeKind seventh = new TypeKind();
    public final static TypeKind eighth = new TypeKind();
    public final static TypeKind ninth = new TypeKind();
}
