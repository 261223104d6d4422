package core;

import core.lang.Runner;

public class Core
{
    /**Pads to the left of a string.*/
    public static String padLeft(String input, String padding, int maxLength)
    {
        // Input already at or past maxLength comes back unchanged and is never trimmed.
        if(input.length() >= maxLength)
            return input;
        StringBuilder sb = new StringBuilder(input);
        // The whole padding string is inserted on each pass, so multi-character padding can
        // overshoot: ("7", "ab", 4) gives "abab7".
        while (sb.length() < maxLength)
            sb.insert(0, padding);
        return sb.toString();
    }

    /**Pads to the left of a number, using zeroes and then converting to a string.*/
    public static String padLeft(Number input, int maxLength)
    {
        // Pads with zeroes, so (42, 5) gives "00042".
        return padLeft(input.toString(), "0", maxLength);
    }

    /**Pads to the right of a string.*/
    public static String padRight(String input, String padding, int maxLength)
    {
        if(input.length() >= maxLength)
            return input;
        StringBuilder sb = new StringBuilder(input);
        // Padding overshoots the same way as in padLeft: ("7", "ab", 4) gives "7abab".
        while (sb.length() < maxLength)
            sb.append(padding);
        return sb.toString();
    }

    /**Pads to the right of a number, using zeroes and then converting to a string.*/
    public static String padRight(Number input, int maxLength)
    {
        // Zeroes go after the digits, so (42, 5) gives "42000".
        return padRight(input.toString(), "0", maxLength);
    }

    /**Gets characters from the left of the string. If the string is shorter than the length, it is not padded automatically.<br/>
     * If you just want part of a string, use the <code>substring</code> method.*/
    public static String getLeft(String input, int count)
    {
        if(input.length() <= count)
            return input;
        return input.substring(0, count);
    }

    /**Gets characters from the right of the string. If the string is shorter than the length, it is not padded automatically.<br/>
     * If you want everything after an index, use the <code>substring</code> method.*/
    public static String getRight(String input, int count)
    {
        if(input.length() <= count)
            return input;
        // For example, ("abcdef", 2) gives "ef".
        return input.substring(input.length() - count);
    }

    /**Returns the result of deleting characters from the left of the string. If the string is shorter than the length, an empty string is returned.<br/>
     * If you want everything after an index, use the <code>substring</code> method.*/
    public static String deleteLeft(String input, int removeStartIndex)
    {
        if(input.length() <= removeStartIndex)
            return "";
        return input.substring(removeStartIndex);
    }

    /**Returns the result of deleting characters from the right of the string. If the string is shorter than the length, an empty string is returned.<br/>
     * If you want everything before an index, use the <code>substring</code> method.*/
    public static String deleteRight(String input, int lengthToRemove)
    {
        if(input.length() <= lengthToRemove)
            return "";
        // For example, ("hello", 2) gives "hel".
        return input.substring(0, input.length() - lengthToRemove);
    }

    /**Gets the text in-between a start and end string in a main string.
     * @param input The main string that is being operated upon.
     * @param start The start string that defines the first character to include.
     * @param end The end string that defines the last character to include.
     * @param output A coreEntry that will be set to have a key of the start index and the value to the string.*/
    public static void getBetween(String input, final String start, String end, CoreEntry<Integer, String> output)
    {getBetween(input, start, end, output, 0, false, "\\");}

    /**Gets the text in-between a start and end string in a main string.
     * @param input The main string that is being operated upon.
     * @param start The start string that defines the first character to include.
     * @param end The end string that defines the last character to include.
     * @param output A coreEntry that will be set to have a key of the start index and the value to the string, or a key of -1 and a null value if nothing was found.
     * @param startIndex The index to start searching for the start string at.
     * @param insideTags Whether start and end strings preceded by the tag indicator are skipped and unescaped in the result.
     * @param tagIndicator The text indicating a start or end string should be ignored.*/
    public static void getBetween(String input, final String start, String end, CoreEntry<Integer, String> output, int startIndex, boolean insideTags, String tagIndicator)
    {
        // The order is: find start while skipping escaped ones, move past it, find end while
        // skipping escaped ones, then cut. The key written to output is the index just after
        // start, and getBetweenList and getBetweenExecute use it as their next search position.
        int startPosition = startIndex;
        do
        {
            // An empty start means the content begins at startIndex itself.
            if(!start.equals(""))
                startPosition = input.indexOf(start, startPosition);

            // An occurrence preceded by tagIndicator counts as escaped, so the search resumes one
            // character further. In "\[x][y]" with start "[" and indicator "\", the "[" at 1 is
            // skipped and the one at 4 is used. A miss (-1) fails the bounds test, so the loop
            // always ends on a miss.
            if (insideTags && startPosition - tagIndicator.length() >= 0 && input.substring(startPosition - tagIndicator.length(), startPosition).equals(tagIndicator))
                startPosition++;
            else
                break;
        }
        while (true);

        // A key of -1 with a null value is the not-found signal that the loops in this class stop
        // on.
        if(startPosition == -1)
        {
            output.setValue(null);
            output.setKey(-1);
            return;
        }
        startPosition += start.length();

        int endPosition = startPosition;
        do
        {
            // An empty end takes everything up to the end of input, and has no escaped form.
            if(end.equals(""))
                endPosition =  input.length();
            else
                endPosition = input.indexOf(end, endPosition);

            if (insideTags && !end.equals("") && endPosition - tagIndicator.length() >= 0 && input.substring(endPosition - tagIndicator.length(), endPosition).equals(tagIndicator))
                endPosition++;
            else
                break;
        }
        while (true);

        if(endPosition == -1)
        {
            output.setValue(null);
            output.setKey(-1);
            return;
        }
        String result = input.substring(startPosition, endPosition);

        // Escaped markers are turned back into plain ones, so with end "]" the text "\]" becomes
        // "]".
        if(insideTags)
            result = result.replace(tagIndicator + start, start).replace(tagIndicator + end, end);
        output.setValue(result);
        // For example, "[a][b]" with "[" and "]" gives "a" with key 1, and searching again from 1
        // gives "b" with key 4.
        output.setKey(startPosition);
    }

    /**Gets the text in-between a start and end string in a main string, returning the first result.
     * @param input The main string that is being operated upon.
     * @param start The start string that defines the first character to include.
     * @param end The end string that defines the last character to include.
     * @return The result of the match, or null if none was found.*/
    public static String getBetweenFirst(String input, String start, String end)
    {
        return getBetweenFirst(input, start, end, false, "\\");
    }

    /**Gets the text in-between a start and end string in a main string, returning the first result.
     * @param input The main string that is being operated upon.
     * @param start The start string that defines the first character to include.
     * @param end The end string that defines the last character to include.
     * @param insideTags Whether start and end strings preceded by the tag indicator are skipped and unescaped in the result.
     * @param tagIndicator The text indicating a start or end string should be ignored.
     * @return The result of the match, or null if none was found.*/
    public static String getBetweenFirst(String input, String start, String end, boolean insideTags, String tagIndicator)
    {
        CoreEntry<Integer, String> entry = new CoreEntry<>();
        getBetween(input, start, end, entry, 0, insideTags, tagIndicator);
        // Null when nothing was found.
        return entry.getValue();
    }

    /**Splits the text between a start and end string in a main string, returning a list of the results.<br/>
     * Each search continues from the start of the previous result.
     * @param input The main string that is being operated upon.
     * @param start The start string that defines the first character to include.
     * @param end The end string that defines the last character to include.
     * @return A list of strings between start and end parts of the text.*/
    public static CoreList<String> getBetweenList(String input, final String start, String end)
    {
        return getBetweenList(input, start, end, false, "\\");
    }

    /**Splits the text between a start and end string in a main string, returning a list of the results.<br/>
     * Each search continues from the start of the previous result.
     * @param input The main string that is being operated upon.
     * @param start The start string that defines the first character to include.
     * @param end The end string that defines the last character to include.
     * @param insideTags Whether start and end strings preceded by the tag indicator are skipped and unescaped in the result.
     * @param tagIndicator The text indicating a start or end string should be ignored.
     * @return A list of strings between start and end parts of the text.*/
    public static CoreList<String> getBetweenList(String input, final String start, String end, boolean insideTags, String tagIndicator)
    {
        CoreList<String> strings = new CoreList<>();
        CoreEntry<Integer, String> entry = new CoreEntry<>();
        // The first pass starts at 0. Each later pass starts from the previous result's content
        // index, so nested markers can give overlapping results: "[a[b]c]" yields "a[b" and then
        // "b". An empty start never moves that index, so it gives one pass only.
        entry.setKey(0);
        do
        {
            getBetween(input, start, end, entry, entry.getKey(), insideTags, tagIndicator);
            if(entry.getKey() == -1)
                break;
            strings.add(entry.getValue());
        }
        while (!start.equals(""));
        return strings;
    }

    /**Runs an action on each piece of text between a start and end string in a main string.
     * @param input The main string that is being operated upon.
     * @param start The start string that defines the first character to include.
     * @param end The end string that defines the last character to include.
     * @param whatToDo The action to execute on the text. Each found text is the input variable for the function.*/
    public static void getBetweenExecute(String input, String start, String end, Runner<String> whatToDo)
    {
        getBetweenExecute(input, start, end, whatToDo, false, "\\");
    }

    /**Runs an action on each piece of text between a start and end string in a main string.
     * @param input The main string that is being operated upon.
     * @param start The start string that defines the first character to include.
     * @param end The end string that defines the last character to include.
     * @param whatToDo The action to execute on the text. Each found text is the input variable for the function.
     * @param insideTags Whether start and end strings preceded by the tag indicator are skipped and unescaped in the result.
     * @param tagIndicator The text indicating a start or end string should be ignored.*/
    public static void getBetweenExecute(String input, String start, String end, Runner<String> whatToDo, boolean insideTags, String tagIndicator)
    {
        CoreEntry<Integer, String> entry = new CoreEntry<>();
        entry.setKey(0);
        do
        {
            // This is the same walk as getBetweenList, but each result is passed to whatToDo
            // instead of being stored in a list.
            getBetween(input, start, end, entry, entry.getKey(), insideTags, tagIndicator);
            if(entry.getKey() == -1)
                break;
            whatToDo.run(entry.getValue());
        }
        while (!start.equals(""));
    }

    public static TagCollection getTags(String input, String ... tags)
    {
        return new TagCollection(input, tags);
    }

}
