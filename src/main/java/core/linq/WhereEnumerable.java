/*
 * Filters the parent lazily: WhereIterator pulls parent items until one passes the selector, holds
 * it in nextItem and hands it out on next. The found flag keeps a looked-ahead match from being
 * skipped when hasNext is called more than once.
 */
package core.linq;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Yields the parent items for which the selector is true.
 */
public class WhereEnumerable<T> extends Enumerable<T> {

    Selector<T, Boolean> selector;

    WhereEnumerable(Enumerable<T> parent, Selector<T, Boolean> selector) {
        super((Iterable<T>) null);
        this.parent = parent;
        this.selector = selector;
    }

    @Override
    public Iterator<T> iterator() {
        return new WhereIterator();
    }

    class WhereIterator implements Iterator<T> {
        Iterator<?> parentIterator = getParent().iterator();
        T nextItem;
        boolean found;

        /**
         * Looks ahead to the next match; the selector runs once per parent item.
         */
        @SuppressWarnings("unchecked")
        public boolean hasNext() {
            while (!found && parentIterator.hasNext()) {
                T item = (T) parentIterator.next();
                if (selector.call(item)) {
                    nextItem = item;
                    found = true;
                }
            }
            return found;
        }

        public T next() {
            if (!hasNext()) throw new NoSuchElementException();
            // Clearing found makes the following hasNext search past the item just returned; next
            // on an exhausted iterator throws NoSuchElementException.
            found = false;
            return nextItem;
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
