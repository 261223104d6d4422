/*
 * Chains two sequences lazily: iterator() returns a fresh ConcatIterator that reads the parent
 * until it runs out, then switches to the other iterable. Neither source is copied, and each new
 * iteration starts again from the parent.
 */
package core.linq;

import java.util.Iterator;

/**
 * Yields the parent items, then the other items.
 */
public class ConcatEnumerable<T> extends Enumerable<T> {

    Iterable<T> other;

    ConcatEnumerable(Enumerable<T> parent, Iterable<T> other) {
        super((Iterable<T>) null);
        this.parent = parent;
        this.other = other;
    }

    @Override
    public Iterator<T> iterator() {
        return new ConcatIterator();
    }

    class ConcatIterator implements Iterator<T> {
        Iterator<?> currentIterator = getParent().iterator();
        boolean onOther;

        public boolean hasNext() {
            if (!onOther && !currentIterator.hasNext()) {
                currentIterator = other.iterator();
                onOther = true;
            }
            return currentIterator.hasNext();
        }

        @SuppressWarnings("unchecked")
        public T next() {
            // Calling hasNext first makes the switch to the other source happen even when a caller
            // calls only next.
            hasNext();
            return (T) currentIterator.next();
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
