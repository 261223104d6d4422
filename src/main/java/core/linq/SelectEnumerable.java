/*
 * Projects the parent lazily: each SelectIterator wraps a new parent iterator and runs the
 * selector only when next is called, so hasNext never invokes it.
 */
package core.linq;

import java.util.Iterator;

/**
 * Maps each parent item through the selector as it is pulled.
 */
public class SelectEnumerable<Tin, Tout> extends Enumerable<Tout> {

    Selector<Tin, Tout> selector;

    SelectEnumerable(Enumerable<Tin> parent, Selector<Tin, Tout> selector) {
        super((Iterable<Tout>) null);
        this.parent = parent;
        this.selector = selector;
    }

    @Override
    public Iterator<Tout> iterator() {
        return new SelectIterator();
    }

    class SelectIterator implements Iterator<Tout> {
        Iterator<?> parentIterator = getParent().iterator();

        public boolean hasNext() {
            return parentIterator.hasNext();
        }

        @SuppressWarnings("unchecked")
        public Tout next() {
            // The selector runs again on every next and on every fresh iteration; results are not
            // cached.
            return selector.call((Tin) parentIterator.next());
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
