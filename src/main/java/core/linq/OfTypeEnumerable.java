package core.linq;

/**
 * Yields the parent items that are instances of the target type.
 */
public class OfTypeEnumerable<Tin, Tout> extends Enumerable<Tout> {

    OfTypeEnumerable(Enumerable<Tin> parent, final Class<Tout> targetType) {
        // Iteration goes through the filtered parent, and each item is cast to Tout as it passes.
        super((Iterable<Tout>) null);
        this.parent = parent.where(new Selector<Tin, Boolean>() {
            @Override
            public Boolean call(Tin tx) {
                return targetType.isInstance(tx);
            }
        });
    }
}
