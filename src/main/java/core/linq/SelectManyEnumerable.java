/*
 * Flattens a sequence by mapping each parent element to an Iterable and yielding that Iterable's
 * elements in order. For example, elements mapped to [a, b], [] and [c] yield a, b, c, and empty
 * results are passed over. A fresh parent iterator is created for each iteration.
 */
package core.linq;

import java.util.Iterator;

public class SelectManyEnumerable<Tin, Tout> extends Enumerable<Tout> {

    Selector<Tin, Iterable<Tout>> selector;

    SelectManyEnumerable(Enumerable<Tin> parent, Selector<Tin, Iterable<Tout>> selector) {
        // The null original sends reads to the parent.
        super((Iterable<Tout>) null);
        this.parent = parent;
        this.selector = selector;
    }

    @Override
    public Iterator<Tout> iterator() {
        return new SelectManyIterator();
    }

    class SelectManyIterator implements Iterator<Tout> {
        Iterator<?> parentIterator = getParent().iterator();
        Iterator<Tout> subIterator;

        /**
         * Advances through parent elements until a non-empty sub-iterator is found. next relies on
         * this, so next must follow a hasNext call that returned true; otherwise subIterator may
         * be null or exhausted.
         */
        public boolean hasNext() {
            if (subIterator != null && subIterator.hasNext()) return true;
            while (this.parentIterator.hasNext()) {
                subIterator = selector.call((Tin) this.parentIterator.next()).iterator();
                if (subIterator.hasNext()) return true;
            }
            return false;
        }

        @SuppressWarnings("unchecked")
        public Tout next() {
            return subIterator.next();
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
