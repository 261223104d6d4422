package core.helpers;

/**
 * A broadcast listener that its owner switches on and off.
 */
public interface IReceiver {
    void register();

    void unregister();

    boolean isRegistered();
}
