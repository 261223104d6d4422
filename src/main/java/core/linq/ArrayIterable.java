package core.linq;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Iterates an array in order without copying it.
 */
public class ArrayIterable<T> implements Iterable<T> {
    T[] items;

    public ArrayIterable(T[] items) {
        this.items = items;
    }

    @Override
    public Iterator<T> iterator() {
        return Arrays.asList(items).iterator();
    }
}
