/*
 * Selector that is true only for null elements; exceptNulls passes it to ExceptEnumerable.
 */
package core.linq;

public class NullSelector<T> implements Selector<T,Boolean> {
    @Override
    public Boolean call(T tx) {
        return (tx == null);
    }
}
