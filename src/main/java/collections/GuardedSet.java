/*
 * Abstract set base whose mode decides which changes are allowed. Mode 1 throws
 * UnsupportedOperationException from add, addAll, clear and remove. Any mode other than 0 throws
 * from removeAll and retainAll. Calls that are not blocked go to AbstractSet, whose add throws
 * unless a subclass overrides it; subclasses supply iterator and size.
 */
package collections;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public abstract class GuardedSet extends AbstractSet {
    public final int mode;
    public GuardedSet(int mode) {
        super();
        this.mode = mode;
    }
    public boolean add(Object that) {
        switch(mode) {
            case 1: throw new UnsupportedOperationException();
            default: return super.add(that);
        }
    }
    public boolean addAll(Collection that) {
        switch (mode) {
            case 1:  throw new UnsupportedOperationException();
            default: return super.addAll(that);
        }
    }
    public void clear() {
        switch (mode) {
            case 1:  throw new UnsupportedOperationException();
            default: super.clear();
        }
    }
    public boolean remove(Object that) {
        switch (mode) {
            case 1:  throw new UnsupportedOperationException();
            default: return super.remove(that);
        }
    }
    public boolean removeAll(Collection that) {
        switch (mode) {
            // Mode 0 is the only mode that allows bulk removal. A null argument is rejected even
            // when this set is empty.
            case 0: {
                if (that == null) throw new NullPointerException();
                // A CountingCollection is replaced by its elementSet() before the size test and
                // the removal loop.
                if (that instanceof CountingCollection) {
                    that = ((CountingCollection) that).elementSet();
                }
                boolean changed = false;
                // A larger set is cheaper to probe than to walk.
                if (that instanceof Set && that.size() > size()) {
                    // Removes through the iterator's remove, so this path needs a subclass
                    // iterator that supports removal.
                    Iterator iterator = iterator();
                    while (iterator.hasNext()) {
                        if (that.contains(iterator.next())) {
                            iterator.remove();
                            changed = true;
                        }
                    }
                } else {
                    // Used when that is not a Set or is no larger than this set. For example, a
                    // 3-element list against a 100-element set makes 3 remove calls instead of 100
                    // contains checks. changed ORs in each result, so a single removal makes the
                    // method return true.
                    for (Object element : that) {
                        changed |= remove(element);
                    }
                }
                return changed;
            }
            default: throw new UnsupportedOperationException();
        }
    }
    public boolean retainAll(Collection that) {
        switch (mode) {
            case 0: {
                if (that == null) throw new NullPointerException();
                // After the null check, removal goes through AbstractCollection.retainAll, which
                // walks this set's iterator and removes through it.
                return super.retainAll(that);
            }
            default: throw new UnsupportedOperationException();
        }
    }
}
