/*
 * Limits the parent lazily: TakeIterator counts the items it has returned and reports no more once
 * the count is reached, reading nothing further from the parent.
 */
package core.linq;

import java.util.Iterator;

/**
 * Yields at most count items from the start of the parent.
 */
public class TakeEnumerable<T> extends Enumerable<T> {

    int count;

    TakeEnumerable(Enumerable<T> parent, int count) {
        super((Iterable<T>) null);
        this.parent = parent;
        this.count = count;
    }

    @Override
    public Iterator<T> iterator() {
        return new TakeIterator();
    }

    class TakeIterator implements Iterator<T> {
        Iterator<?> parentIterator = getParent().iterator();
        int taken = 0;

        public boolean hasNext() {
            // With count 0 or negative, hasNext is false at once; with count 3 over a 2-item
            // parent, the parent ends first.
            return taken < count && parentIterator.hasNext();
        }

        @SuppressWarnings("unchecked")
        public T next() {
            taken++;
            return (T) parentIterator.next();
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
