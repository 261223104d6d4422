/*
 * Adds one generic item to EventArgs, set at construction and read back through getItem.
 */
package core.lang;

public class ItemEventArgs<T> extends EventArgs {
    T item;
    public ItemEventArgs(String name, Object sender, T item) {
        super(name, sender);
        this.item = item;
    }

    public T getItem() {
        return this.item;
    }
}
