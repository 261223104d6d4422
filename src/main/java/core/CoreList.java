/*
 * Wraps an ArrayList copy of the given items and forwards the Collection methods shown here to it.
 * Every constructor ends in the Collection one, which copies into a new ArrayList before handing
 * it to Enumerable. The array form goes through Arrays.asList first, so the caller's array is not
 * shared.
 */
package core;

import core.linq.Enumerable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * A list that is also a lazy query source: the Enumerable operators read its items directly.
 */
public class CoreList<T> extends Enumerable<T> implements Collection<T>
{
    ArrayList<T> list;

    public CoreList()
    {this(new ArrayList<T>());}

    public CoreList(Collection<T> collection)
    {
        super(new ArrayList<T>(collection));
        // The cast assumes the inherited original field holds the ArrayList just passed to super.
        list = (ArrayList<T>) original;
    }

    public CoreList(T[] items)
    {this(Arrays.asList(items));}

    public int size()
    {return list.size();}
    public boolean isEmpty()
    {return list.isEmpty();}
    public boolean contains(Object item)
    {return list.contains(item);}
    public boolean add(T item)
    {return list.add(item);}
    public boolean remove(Object item)
    {return list.remove(item);}
    public boolean containsAll(Collection<?> items)
    {return list.containsAll(items);}
    public boolean addAll(Collection<? extends T> items)
    {return list.addAll(items);}
    public boolean removeAll(Collection<?> items)
    {return list.removeAll(items);}
    public boolean retainAll(Collection<?> items)
    {return list.retainAll(items);}
    public void clear()
    {list.clear();}

    @Override
    public Object[] toArray()
    {return list.toArray();}

    public <Tarr> Tarr[] toArray(Tarr[] array)
    {return list.toArray(array);}

    /**
     * An array of exactly size elements is made for clazz, so list.toArray fills it in place; an
     * empty list gives a zero-length array.
     */
    @Override
    @SuppressWarnings("unchecked")
    public T[] toArray(Class<T> clazz)
    {return list.toArray((T[]) Array.newInstance(clazz, list.size()));}
}
