/*
 * Carries an event's name and the object that raised it, both set once at construction and never
 * changed.
 */
package core.lang;

public class EventArgs {
    private final String name;
    private final Object sender;

    public EventArgs(String name, Object sender) {
        this.name = name;
        this.sender = sender;
    }

    public Object getSender() {
        return sender;
    }

    public String getName() {
        return name;
    }
}
