/*
 * Callback with one method that receives an EventArgs object or a subtype of it.
 */
package core.lang;

public interface EventHandler<T extends EventArgs> {
    void onEvent(T args);
}
