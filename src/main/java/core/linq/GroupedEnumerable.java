/*
 * Builds the groups eagerly on each iteration: iterator() reads the whole parent, files each
 * item's projected value under its key, then wraps each key's list in a Group. Nothing is cached,
 * so iterating twice runs both selectors again over the parent.
 */
package core.linq;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the parent items by key when iterated, in the order each key is first seen.
 */
public class GroupedEnumerable<Tin, Tkey, Tout> extends Enumerable<Group<Tkey, Tout>> {

    Selector<Tin, Tkey> keySelector;
    Selector<Tin, Tout> itemSelector;

    GroupedEnumerable(Enumerable<Tin> parent, Selector<Tin, Tkey> keySelector, Selector<Tin, Tout> itemSelector) {
        super((Iterable<Group<Tkey, Tout>>) null);
        this.parent = parent;
        this.keySelector = keySelector;
        this.itemSelector = itemSelector;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterator<Group<Tkey, Tout>> iterator() {
        // LinkedHashMap keeps keys in first-seen order; keys match by equals and hashCode, and a
        // null key forms its own group.
        Map<Tkey, List<Tout>> groups = new LinkedHashMap<>();
        for (Tin item : (Enumerable<Tin>) getParent()) {
            Tkey key = keySelector.call(item);
            if (!groups.containsKey(key)) groups.put(key, new ArrayList<Tout>());
            groups.get(key).add(itemSelector.call(item));
        }
        List<Group<Tkey, Tout>> result = new ArrayList<>();
        for (Map.Entry<Tkey, List<Tout>> group : groups.entrySet()) {
            result.add(new Group<>(group.getKey(), group.getValue()));
        }
        return result.iterator();
    }
}
