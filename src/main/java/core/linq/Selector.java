package core.linq;

/**
 * Maps one item to a value: a projection, a key or a predicate.
 */
public interface Selector<Tin, Tout> {
    Tout call(Tin tx);
}
