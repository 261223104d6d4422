package core.lang;

/**
 * An action on one argument.
 */
public interface Runner<T> {
    void run(T arg);
}
