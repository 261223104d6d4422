/*
 * Holds one name and value pair in public, mutable fields.
 */
package core;

public class KeyValue
{
    public String name;
    public String value;

    public KeyValue(String name, String value)
    {this.name = name; this.value = value;}
}
