/*
 * Base iterator for subclasses that supply hasNext and next. remove always throws
 * UnsupportedOperationException, and because it is final, a subclass cannot re-enable it.
 */
package collections;

import java.util.Iterator;

public abstract class ReadOnlyIterator implements Iterator {
    public ReadOnlyIterator() {
        super();
    }
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
