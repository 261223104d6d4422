package core.linq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Yields the parent items last to first; the parent is read whole when iterated.
 */
public class ReverseEnumerable<T> extends Enumerable<T> {

    ReverseEnumerable(Enumerable<T> parent) {
        super((Iterable<T>) null);
        this.parent = parent;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterator<T> iterator() {
        ArrayList<T> items = ((Enumerable<T>) getParent()).toArrayList();
        Collections.reverse(items);
        return items.iterator();
    }
}
