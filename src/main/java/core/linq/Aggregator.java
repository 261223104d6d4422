package core.linq;

/**
 * Folds the running value and the next item into a new running value.
 */
public interface Aggregator<T> {
    T call(T seed, T tx);
}
