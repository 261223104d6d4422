package core.linq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Sorts the parent items by their keys when iterated. The sort is stable, so items with equal keys
 * keep their order.
 */
public class OrderedEnumerable<T, Tcomp extends Comparable<Tcomp>> extends Enumerable<T> {

    Selector<T, Tcomp> selector;
    boolean ascending;

    OrderedEnumerable(Enumerable<T> parent, Selector<T, Tcomp> selector, boolean ascending) {
        super((Iterable<T>) null);
        this.parent = parent;
        this.selector = selector;
        this.ascending = ascending;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterator<T> iterator() {
        ArrayList<T> items = ((Enumerable<T>) getParent()).toArrayList();
        Collections.sort(items, new Comparator<T>() {
            @Override
            public int compare(T x, T y) {
                int order = selector.call(x).compareTo(selector.call(y));
                return ascending ? order : -order;
            }
        });
        return items.iterator();
    }
}
