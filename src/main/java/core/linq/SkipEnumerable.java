package core.linq;

import java.util.Iterator;

/**
 * Passes over the first count items of the parent, then yields the rest.
 */
public class SkipEnumerable<T> extends Enumerable<T> {

    int count;

    SkipEnumerable(Enumerable<T> parent, int count) {
        super((Iterable<T>) null);
        this.parent = parent;
        this.count = count;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterator<T> iterator() {
        Iterator<T> parentIterator = (Iterator<T>) getParent().iterator();
        for (int i = 0; i < count && parentIterator.hasNext(); i++) {
            parentIterator.next();
        }
        return parentIterator;
    }
}
