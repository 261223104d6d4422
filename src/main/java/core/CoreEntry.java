/*
 * A mutable key-value pair implementing Map.Entry, used as an in-out result holder: Core's
 * between-text search stores the found content index as key and the text as value, or -1 and null
 * when nothing matched.
 */
package core;

import java.util.Map;

public class CoreEntry<Tk, Tv> implements Map.Entry<Tk, Tv>
{
    CoreEntry<Tk, Tv> next;
    Tk key;
    Tv value;

    /**Constructs a new entry with a key and value.*/
    public CoreEntry(Tk key, Tv value)
    {this.key = key; this.value = value;}

    /**Constructs a new empty entry.*/
    public CoreEntry()
    {}

    public final Tk getKey()
    {return key;}
    public final Tv getValue()
    {return value;}

    public final Tk setKey(Tk key)
    {Tk previous = this.key; this.key = key; return previous;}
    public final Tv setValue(Tv value)
    {Tv previous = this.value; this.value = value; return previous;}

    public final boolean equals(Object other)
    {
        if(!(other instanceof Map.Entry))
            return false;
        Map.Entry entry = (Map.Entry)other;
        // Accepts any Map.Entry, not only this class, and compares key and value null-safely.
        return (key == null ? entry.getKey() == null : key.equals(entry.getKey())) && (value == null ? entry.getValue() == null : value.equals(entry.getValue()));
    }

    /**
     * XOR of the two hashes, with zero for null, as the Map.Entry contract requires, so entries
     * equal to this one hash alike.
     */
    public final int hashCode()
    {return ((key == null) ? 0 : key.hashCode()) ^ ((value == null) ? 0 : value.hashCode());}

    public final String toString()
    {return key + "=" + value;}
}
