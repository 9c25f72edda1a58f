/*
 * Read-only list view over an array of okio ByteStrings, paired with an int array of offsets. Its
 * size and elements come straight from the ByteString array. Lookup methods reject non-ByteString
 * arguments before delegating to the base list.
 */
package app.io.buffer;

import collections.AbstractListBase;

import java.util.RandomAccess;

public final class SegmentedByteStringList extends AbstractListBase implements RandomAccess {
    public final okio.ByteString[] byteStrings;
    /**
     * Stored alongside the strings; no method in this class reads it.
     */
    public final int[] offsets;

    public SegmentedByteStringList(okio.ByteString[] byteStrings, int[] offsets) {
        super(0);
        this.byteStrings = byteStrings;
        this.offsets = offsets;
    }

    @Override
    public final int getSize() {
        return this.byteStrings.length;
    }

    @Override
    public final boolean contains(Object obj) {
        // Non-ByteString arguments give false here and -1 from indexOf and lastIndexOf, without
        // reaching the base class search.
        if (!(obj instanceof okio.ByteString)) {
            return false;
        }
        return super.contains((okio.ByteString) obj);
    }

    @Override
    public final Object get(int index) {
        return this.byteStrings[index];
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof okio.ByteString)) {
            return -1;
        }
        return super.indexOf((okio.ByteString) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof okio.ByteString)) {
            return -1;
        }
        return super.lastIndexOf((okio.ByteString) obj);
    }
}
