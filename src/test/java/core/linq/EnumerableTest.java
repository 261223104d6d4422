/*
 * Exercises the lazy query type on small arrays and ranges: building chains, slicing and joining,
 * ordering and grouping, aggregating and searching, and copying into lists and arrays. Each query
 * is drained through the list helper into an ArrayList before it is compared. The shared selectors
 * hold no state, so the tests can reuse them in any order.
 */
package core.linq;

import static org.junit.Assert.*;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import core.CoreList;

public class EnumerableTest {
    static Selector<String, Integer> length = new Selector<String, Integer>() {
        public Integer call(String tx) {return tx.length();}
    };
    static Selector<Integer, Boolean> even = new Selector<Integer, Boolean>() {
        public Boolean call(Integer tx) {return tx % 2 == 0;}
    };

    /**
     * Copies any iterable into an ArrayList, so queries and plain lists compare the same way.
     */
    static <T> List<T> list(Iterable<T> items) {
        return Enumerable.from(items).toArrayList();
    }

    @Test
    public void chainsAreLazyAndPullOnlyWhatTheyNeed() {
        final int[] calls = {0};
        Enumerable<Integer> squares = Enumerable.range(1, 1000).select(new Selector<Integer, Integer>() {
            public Integer call(Integer tx) {calls[0]++; return tx * tx;}
        });
        // Building the chain calls the selector zero times. Taking two even squares pulls only 1
        // to 4 from the range, since 4 and 16 come from the second and fourth items, so the
        // counter reads 4.
        assertEquals(0, calls[0]);
        assertEquals(Arrays.asList(4, 16), list(squares.where(even).take(2)));
        assertEquals(4, calls[0]);
        // range takes a start and a count, so (5, 3) gives 5, 6, 7.
        assertEquals(Arrays.asList(5, 6, 7), list(Enumerable.range(5, 3)));
        assertEquals(Arrays.asList("a", "a"), list(Enumerable.repeat("a", 2)));
    }

    @Test
    public void filtersSlicesAndJoins() {
        Enumerable<Integer> numbers = Enumerable.from(new Integer[]{1, 2, null, 3, 4});
        // Nulls are dropped first because the even selector would unbox them. except keeps the
        // items for which the selector is false.
        assertEquals(Arrays.asList(1, 3), list(numbers.exceptNulls().except(even)));
        assertEquals(Arrays.asList(3, 4), list(numbers.skip(3)));
        // Skipping past the end gives an empty result, not an error.
        assertTrue(list(numbers.skip(9)).isEmpty());
        assertEquals(Arrays.asList(1, 2, 7), list(numbers.take(2).concat(Arrays.asList(7))));
        assertEquals(Arrays.asList(4, 3, null, 2, 1), list(numbers.reverse()));
        assertEquals(Arrays.asList("b"), list(Enumerable.from(new Object[]{1, "b", 2.0}).ofType(String.class)));
        // The empty string adds no characters to the flattened result.
        assertEquals(Arrays.asList('a', 'b', 'c'), list(Enumerable.from(new String[]{"ab", "", "c"})
                .selectMany(new Selector<String, Iterable<Character>>() {
                    public Iterable<Character> call(String tx) {return Enumerable.from(tx.chars().mapToObj(c -> (char) c).toArray(Character[]::new));}
                })));
    }

    @Test
    public void ordersStablyAndGroupsInFirstSeenOrder() {
        Enumerable<String> words = Enumerable.from(new String[]{"ccc", "a", "bb", "b", "dd"});
        // The lengths are 3, 1, 2, 1, 2. Equal lengths keep their input order in both directions,
        // so "a" precedes "b" and "bb" precedes "dd" even when descending.
        assertEquals(Arrays.asList("a", "b", "bb", "dd", "ccc"), list(words.orderBy(length)));
        assertEquals(Arrays.asList("ccc", "bb", "dd", "a", "b"), list(words.orderByDescending(length)));

        // Groups come in the order their keys are first met: 3, 1, 2.
        List<Group<Integer, String>> groups = words.<Integer, String>groupBy(length).toArrayList();
        assertEquals(3, groups.size());
        assertEquals(Integer.valueOf(3), groups.get(0).key);
        assertEquals(Arrays.asList("a", "b"), list(groups.get(1)));
        // The second selector maps each member to its first letter; the last group, length 2,
        // holds "bb" and "dd".
        Group<Integer, Character> firstLetters = words.groupBy(length, new Selector<String, Character>() {
            public Character call(String tx) {return tx.charAt(0);}
        }).last();
        assertEquals(Arrays.asList('b', 'd'), list(firstLetters));
    }

    @Test
    public void aggregatesAndSearches() {
        Enumerable<Integer> numbers = Enumerable.from(new Integer[]{3, 1, 4, 1});
        assertEquals(Integer.valueOf(9), numbers.sum());
        assertEquals(Integer.valueOf(4), numbers.max());
        assertEquals(Integer.valueOf(1), numbers.min());
        // The selector forms map each item first: 2 + 4 + 2 = 8.
        assertEquals(Integer.valueOf(8), Enumerable.from(new String[]{"ab", "cdef", "gh"}).sum(length));
        assertEquals(Integer.valueOf(4), Enumerable.from(new String[]{"ab", "cdef"}).max(length));
        assertEquals(Integer.valueOf(2), Enumerable.from(new String[]{"ab", "cdef"}).min(length));
        // With a selector, max over an empty source gives Integer.MIN_VALUE rather than null.
        assertEquals(Integer.MIN_VALUE, (int) new Enumerable<String>().max(length));
        assertEquals(Long.valueOf(7), Enumerable.from(new Long[]{7L, 2L}).maxl());
        assertEquals(3.5f, Enumerable.from(new Float[]{1.5f, 2f}).sumf(), 0f);
        assertEquals(new BigDecimal("1.5"), Enumerable.from(new BigDecimal[]{new BigDecimal("1"), new BigDecimal("0.5")}).sumbd());
        // aggregate seeds with the first item, 3 * 1 * 4 * 1 = 12, and returns null on an empty
        // source.
        assertEquals(Integer.valueOf(12), numbers.aggregate(new Aggregator<Integer>() {
            public Integer call(Integer seed, Integer tx) {return seed * tx;}
        }));
        assertNull(new Enumerable<Integer>().aggregate(new Aggregator<Integer>() {
            public Integer call(Integer seed, Integer tx) {return seed + tx;}
        }));
        assertEquals(Integer.valueOf(3), numbers.first());
        assertEquals(Integer.valueOf(4), numbers.first(even));
        assertEquals(Integer.valueOf(1), numbers.last());
        assertTrue(numbers.any(even));
        assertEquals(4, numbers.count());
        // indexOf finds the first 1, at index 1. The predicate searches give the first even item
        // at 2 and the last 1 at 3.
        assertEquals(1, numbers.indexOf(1));
        assertEquals(-1, numbers.indexOf(9));
        assertEquals(2, numbers.firstIndexOf(even));
        assertEquals(3, numbers.lastIndexOf(new Selector<Integer, Boolean>() {
            public Boolean call(Integer tx) {return tx == 1;}
        }));
    }

    @Test
    public void convertsToListsAndArrays() {
        // toList gives a CoreList that still accepts new items, and both toArray forms return the
        // items in order.
        CoreList<String> list = Enumerable.from(new String[]{"x", "y"}).toList();
        list.add("z");
        assertEquals(3, list.size());
        assertArrayEquals(new String[]{"x", "y", "z"}, list.toArray(String.class));
        assertArrayEquals(new Object[]{"x", "y", "z"}, list.toArray());
        assertArrayEquals(new Object[]{"x"}, Enumerable.from(new String[]{"x"}).toArray());
        assertArrayEquals(new String[]{"x"}, Enumerable.from(new String[]{"x"}).toArray(String.class));
    }
}
