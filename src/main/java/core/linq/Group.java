package core.linq;

/**
 * The items of one groupBy key.
 */
public class Group<Tkey, T> extends Enumerable<T> {
    public final Tkey key;

    Group(Tkey key, Iterable<T> items) {
        super(items);
        this.key = key;
    }
}
