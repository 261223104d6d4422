/*
 * Wraps any Iterable or array in a chainable query object modeled on LINQ. Each operator method,
 * such as select, where, take or orderBy, returns a specialized subclass built with this instance,
 * so queries compose by nesting. The base iterator reads from original when it is set and
 * otherwise from the parent's iterator, and it asks for a fresh source iterator each time.
 * Terminal methods such as toList, aggregate, sum, max, first and count walk the sequence through
 * that iterator to produce a result.
 */
package core.linq;

import core.CoreList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

public class Enumerable<T> implements Iterable<T> {

    /**
     * Upstream instance for derived queries; iteration reads from it when original is null.
     */
    Enumerable<?> parent;

    /**
     * Direct source for this instance; null means the elements come from the parent.
     */
    protected Iterable<T> original;

    public Enumerable(Iterable<T> original) {
        this.original = original;
    }

    public Enumerable(T[] items) {
        // The array is read through ArrayIterable rather than copied into a list.
        this.original = new ArrayIterable<>(items);
    }

    public Enumerable() {
        // An empty ArrayList, so iteration yields nothing until a subclass or caller supplies
        // data.
        this.original = new ArrayList<>();
    }

    public static <Tin> Enumerable<Tin> from(Iterable<Tin> enumerable) {
        return new Enumerable<>(enumerable);
    }

    public static <Tin> Enumerable<Tin> from(Tin[] items) {
        return new Enumerable<>(items);
    }

    /**
     * Yields count consecutive integers from start, so range(5, 3) gives 5, 6, 7, and a count of
     * zero or less gives nothing. Each iterator call starts its own counter, so the result can be
     * walked again.
     */
    public static Enumerable<Integer> range(final Integer start, final Integer count) {
        return new Enumerable<>(new Iterable<Integer>() {
            public Iterator<Integer> iterator() {
                return new Iterator<Integer>() {
                    Integer index = 0;
                    public boolean hasNext() {
                        return index < count;
                    }

                    public Integer next() {
                        return start + index++;
                    }
                };
            }
        });
    }

    /**
     * Yields the same element reference count times, so repeat(x, 3) gives x, x, x.
     */
    public static <Tin> Enumerable<Tin> repeat(final Tin element, final Integer count) {
        return new Enumerable<>(new Iterable<Tin>() {
            public Iterator<Tin> iterator() {
                return new Iterator<Tin>() {
                    Integer index = 0;
                    public boolean hasNext() {
                        return index < count;
                    }

                    public Tin next() {
                        index++;
                        return element;
                    }
                };
            }
        });
    }

    public <Tout> Enumerable<Tout> select(Selector<T, Tout> selector) {
        return new SelectEnumerable<>(this, selector);
    }

    public <Tout> Enumerable<Tout> selectMany(Selector<T, Iterable<Tout>> selector) {
        return new SelectManyEnumerable<>(this, selector);
    }

    public Enumerable<T> where(Selector<T,Boolean> selector) {
        return new WhereEnumerable<>(this, selector);
    }

    public Enumerable<T> except(Selector<T,Boolean> selector) {
        return new ExceptEnumerable<>(this, selector);
    }

    public Enumerable<T> exceptNulls() {
        return new ExceptEnumerable<>(this, new NullSelector<T>());
    }

    public Enumerable<T> take(int count) {
        return new TakeEnumerable<>(this, count);
    }

    public Enumerable<T> skip(int count) {
        return new SkipEnumerable<>(this, count);
    }

    public Enumerable<T> concat(Iterable<T> other) {
        return new ConcatEnumerable<>(this, other);
    }

    public <Tout> Enumerable<Tout> ofType(Class<Tout> targetType) {
        return new OfTypeEnumerable<>(this, targetType);
    }

    public <Tcomp extends Comparable<Tcomp>> Enumerable<T> orderBy(Selector<T, Tcomp> selector) {
        return new OrderedEnumerable<>(this, selector, true);
    }

    public <Tcomp extends Comparable<Tcomp>> Enumerable<T> orderByDescending(Selector<T, Tcomp> selector) {
        return new OrderedEnumerable<>(this, selector, false);
    }

    /**
     * Uses an identity item selector, so each group holds the original elements.
     */
    public <Tkey, Tout> Enumerable<Group<Tkey, T>> groupBy(Selector<T, Tkey> keySelector) {
        return new GroupedEnumerable<>(this, keySelector, new Selector<T, T>() {
            @Override
            public T call(T tx) {
                return tx;
            }
        });
    }

    public <Tkey, Tout> Enumerable<Group<Tkey, Tout>> groupBy(Selector<T, Tkey> keySelector, Selector<T, Tout> itemSelector) {
        return new GroupedEnumerable<>(this, keySelector, itemSelector);
    }

    public Enumerable<T> reverse() {
        return new ReverseEnumerable<>(this);
    }


    /**
     * Materializes the whole sequence into an ArrayList and wraps it in a CoreList.
     */
    public CoreList<T> toList() {
        return new CoreList<>(toArrayList());
    }

    public ArrayList<T> toArrayList() {
        ArrayList<T> list = new ArrayList<>();
        for(T item : this) {
            list.add(item);
        }
        return list;
    }

    /**
     * Walks and copies the full sequence on every call.
     */
    public T[] toArray(Class<T> clazz) {
        return toList().toArray(clazz);
    }
    public Object[] toArray() {
        return toList().toArray();
    }

    /**
     * Left fold from seed: with seed 0 and addition over 1, 2, 3 it computes ((0+1)+2)+3 = 6. An
     * empty sequence returns seed unchanged.
     */
    public T aggregate(T seed, Aggregator<T> aggregator) {
        for(T tx : this) {
            seed = aggregator.call(seed, tx);
        }
        return seed;
    }

    /**
     * Uses the first element as the seed, returns null on an empty sequence, and returns a single
     * element without calling the aggregator.
     */
    public T aggregate(final Aggregator<T> aggregator) {
        Iterator<T> it = this.iterator();
        if(!it.hasNext()) return null;
        T seed = it.next();
        while(it.hasNext()) {
            seed = aggregator.call(seed, it.next());
        }
        return seed;
    }

    /**
     * Projects each element and folds from 0, so an empty sequence sums to 0.
     */
    public Integer sum(Selector<T,Integer> selector) {
        Integer seed = 0;
        return select(selector).aggregate(seed, new Aggregator<Integer>() {
            @Override
            public Integer call(Integer s, Integer i) {
                return s + i;
            }
        });
    }

    /**
     * Casts each element to Integer, so any other element type throws ClassCastException. Totals
     * past Integer.MAX_VALUE wrap around.
     */
    public Integer sum(){
        Integer count = 0;
        for(final T x : this) {
            count += (Integer)x;
        }
        return count;
    }

    public Float sumf(Selector<T, Float> selector) {
        Float seed = 0f;
        return select(selector).aggregate(seed, new Aggregator<Float>() {
            @Override
            public Float call(Float s, Float i) {
                return s + i;
            }
        });
    }

    public Float sumf(){
        Float count = 0f;
        for(final T x : this) {
            count += (Float) x;
        }
        return count;
    }

    /**
     * Adds with BigDecimal.add starting from zero, so there is no overflow or rounding loss.
     */
    public BigDecimal sumbd(Selector<T, BigDecimal> selector) {
        BigDecimal seed = new BigDecimal(0);
        return select(selector).aggregate(seed, new Aggregator<BigDecimal>() {
            @Override
            public BigDecimal call(BigDecimal s, BigDecimal i) {
                return s.add(i);
            }
        });
    }

    public BigDecimal sumbd(){
        BigDecimal count = new BigDecimal(0);
        // The unchecked cast means a non-BigDecimal element fails only when it is reached in the
        // loop.
        for(final BigDecimal x : (Enumerable<BigDecimal>)this) {
            count = count.add(x);
        }
        return count;
    }

    public Integer max(Selector<T,Integer> selector) {
        // Seeding with Integer.MIN_VALUE makes an empty sequence return MIN_VALUE rather than
        // null.
        Integer seed = Integer.MIN_VALUE;
        return select(selector).aggregate(seed, new Aggregator<Integer>() {
            @Override
            public Integer call(Integer s, Integer i) {
                return Math.max(i, s);
            }
        });
    }

    public Integer max() {
        Integer max = Integer.MIN_VALUE;
        for(final T x : this) {
            max = Math.max(max, (Integer)x);
        }
        return max;
    }

    public Long maxl(Selector<T,Long> selector) {
        // Long version of max; an empty sequence returns Long.MIN_VALUE.
        Long seed = Long.MIN_VALUE;
        return select(selector).aggregate(seed, new Aggregator<Long>() {
            @Override
            public Long call(Long s, Long i) {
                return Math.max(i, s);
            }
        });
    }

    public Long maxl() {
        Long max = Long.MIN_VALUE;
        for(final T x : this) {
            max = Math.max(max, (Long)x);
        }
        return max;
    }

    public Integer min(Selector<T,Integer> selector) {
        // Seeding with Integer.MAX_VALUE makes an empty sequence return MAX_VALUE.
        Integer seed = Integer.MAX_VALUE;
        return select(selector).aggregate(seed, new Aggregator<Integer>() {
            @Override
            public Integer call(Integer s, Integer i) {
                return Math.min(i, s);
            }
        });
    }

    public Integer min() {
        Integer min = Integer.MAX_VALUE;
        for(final T x : this) {
            min = Math.min(min, (Integer)x);
        }
        return min;
    }

    /**
     * Returns null both for an empty sequence and for a sequence whose first element is null.
     */
    public T first() {
        Iterator<T> it = this.iterator();
        if(it.hasNext()) {
            return it.next();
        }
        return null;
    }

    public T first(Selector<T,Boolean> selector) {
        // Returns the first element matching the selector, or null if none matches.
        return where(selector).first();
    }

    /**
     * Walks the whole sequence, keeping each element until the last.
     */
    public T last() {
        Iterator<T> it = this.iterator();
        T last = null;
        while(it.hasNext()) {
            last = it.next();
        }
        return last;
    }

    /**
     * Stops at the first match. A selector that returns null throws NullPointerException when the
     * result is unboxed.
     */
    public Boolean any(Selector<T, Boolean> selector) {
        for (T x : this) {
            if(selector.call(x)) return true;
        }
        return false;
    }

    /**
     * Counts by full iteration, so the cost grows with the length of the chain's output.
     */
    public int count() {
        int c = 0;
        for (T x : this) {
            c++;
        }
        return c;
    }

    /**
     * Calls equals on each element, so a null element before the match throws
     * NullPointerException. Returns -1 when the item is absent.
     */
    public int indexOf(T item) {
        int c = 0;
        for (T x : this) {
            if(x.equals(item)) return c;
            c++;
        }
        return -1;
    }

    public int firstIndexOf(Selector<T, Boolean> selector) {
        int c = 0;
        for (T x : this) {
            if(selector.call(x)) return c;
            c++;
        }
        return -1;
    }

    /**
     * Scans every element and keeps the latest match, so matches at positions 1 and 4 give 4.
     */
    public int lastIndexOf(Selector<T, Boolean> selector) {
        int c = 0;
        int last = -1;
        for (T x : this) {
            if(selector.call(x)) last = c;
            c++;
        }
        return last;
    }

    Enumerable<?> getParent() {
        return parent;
    }

    public Iterator<T> iterator() {
        return new EnumerableIterator();
    }
    /**
     * Chooses its source once, when it is constructed; later changes to original do not affect an
     * iterator already created.
     */
    class EnumerableIterator implements Iterator<T>
    {
        Iterator<?> parentIterator;

        public EnumerableIterator() {
            // Derived instances pass a null original, so their elements come from the parent
            // chain.
            if(original == null) {
                parentIterator = getParent().iterator();
            } else {
                parentIterator = original.iterator();
            }
        }

        public boolean hasNext() {
            return parentIterator.hasNext();
        }

        @SuppressWarnings("unchecked")
        public T next() {
            return (T)parentIterator.next();
        }

        /**
         * Elements cannot be removed through this iterator, so the source cannot be changed this
         * way.
         */
        public void remove() {
            throw new UnsupportedOperationException();
        }

    }
}
