package core.linq;

/**
 * Yields the parent items for which the selector is false.
 */
public class ExceptEnumerable<T> extends WhereEnumerable<T> {

    ExceptEnumerable(Enumerable<T> parent, final Selector<T, Boolean> selector) {
        super(parent, new Selector<T, Boolean>() {
            @Override
            public Boolean call(T tx) {
                return !selector.call(tx);
            }
        });
    }
}
