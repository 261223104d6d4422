/*
 * A list of name-value pairs with lookups by name built on the list's query methods; names need
 * not be unique, so single-value lookups take the first match while getValues(name) yields every
 * match in order. fromResource fills it from a string-array resource.
 */
package core;

import android.content.Context;
import android.support.annotation.ArrayRes;

import core.linq.Enumerable;
import core.linq.Selector;

import java.util.Collection;

public class KeyValueCollection extends CoreList<KeyValue>
{
    public void add(String name, String value)
    {
        super.add(new KeyValue(name, value));
    }
    public KeyValueCollection()
    {}

    public KeyValueCollection(Collection<KeyValue> collection)
    {super(collection);}

    /**Creates a new KeyValueCollection with data from the specified resource. The values should be listed name: value.*/
    public static KeyValueCollection fromResource(Context context, @ArrayRes int resourceId)
    {
        KeyValueCollection collection = new KeyValueCollection();
        final String[] nameValuePairs = context.getResources().getStringArray(resourceId);
        for (String pair : nameValuePairs)
        {
            // The limit of 2 splits only at the first colon, so "a: b:c" gives name "a" and value
            // "b:c" after trimming.
            String[] values = pair.split(":", 2);
            collection.add(values[0].trim(), values[1].trim());
        }
        return collection;
    }

    public CoreList<String> getNames()
    {return select(new Selector<KeyValue, String>()
    {public String call(KeyValue val)
    {return val.name;}}).toList();}

    public CoreList<String> getValues()
    {return select(new Selector<KeyValue, String>()
    {public String call(KeyValue val)
    {return val.value;}}).toList();}

    /**
     * Takes the value of the first pair whose name equals the argument exactly, case included.
     */
    public String getValue(final String name)
    {return first(new Selector<KeyValue, Boolean>()
    {public Boolean call(KeyValue val)
    {return val.name.equals(name);}}).value;}

    public Enumerable<String> getValues(final String name)
    {return where(new Selector<KeyValue, Boolean>()
    {public Boolean call(KeyValue val)
    {return val.name.equals(name);}}).select(new Selector<KeyValue, String>()
    {public String call(KeyValue val)
    {return val.value;}});}

    /**
     * Index of the first pair with that name, found by the same exact comparison.
     */
    public Integer firstIndexOf(final String name)
    {return firstIndexOf(new Selector<KeyValue, Boolean>()
    {public Boolean call(KeyValue val)
    {return val.name.equals(name);}});}
}
