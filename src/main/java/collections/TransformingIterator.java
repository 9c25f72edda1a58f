/*
 * Iterator adapter that walks a wrapped iterator and passes each element through the subclass's
 * transform before returning it. hasNext and remove go straight to the wrapped iterator, so remove
 * deletes the source element last returned.
 */
package collections;

import java.util.Iterator;

public abstract class TransformingIterator implements Iterator {

    public final Iterator iterator;

    public TransformingIterator(final Iterator iterator) {
        super();
        // Rejects a null source here, so the final field is always set when the other methods use
        // it.
        if (iterator == null) throw new NullPointerException();
        this.iterator = iterator;
    }

    public final boolean hasNext() {
        return iterator.hasNext();
    }

    public final Object next() {
        return transform(iterator.next());
    }

    public abstract Object transform(Object that);

    public final void remove() {
        iterator.remove();
    }

}
