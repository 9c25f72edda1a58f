/*
 * Describes a type through getters for its name, nullability, StreamUtils type, annotations and
 * inline flag, plus index-based lookups of names, item lists, nested descriptors and flags.
 */
package app.model.types;

import java.util.List;

import util.StreamUtils;

public interface TypeDescriptor {

    public String getName();

    public boolean isNullable();

    public int indexOfName(String str);

    public StreamUtils getType();

    public int getSize();

    public String getNameAt(int i);

    public List getAnnotations();

    public List getItemsAt(int i);

    public TypeDescriptor getDescriptorAt(int i);

    public boolean isInline();

    public boolean isFlagAt(int i);
}
