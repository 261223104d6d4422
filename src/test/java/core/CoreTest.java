/*
 * Checks the string, tag, key-value and memory helpers by calling them with short literal inputs
 * and comparing the results with expected strings, lists or numbers. Each test builds its own
 * inputs, so no state is shared and the tests may run in any order. The marker searches are run
 * with and without an escape string, and with empty markers standing for the ends of the text.
 */
package core;

import static org.junit.Assert.*;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CoreTest {
    @Test
    public void padsCutsAndDeletesFromEitherSide() {
        // Numbers are padded with zeros, and a longer pad string is repeated, so "ab" fills "7" to
        // width 4 as "abab7". Text already wider than the width comes back unchanged.
        assertEquals("00042", Core.padLeft(42, 5));
        assertEquals("42000", Core.padRight(42, 5));
        assertEquals("abab7", Core.padLeft("7", "ab", 4));
        assertEquals("7abab", Core.padRight("7", "ab", 4));
        assertEquals("123456", Core.padLeft("123456", "0", 3));
        assertEquals("ab", Core.getLeft("abcdef", 2));
        assertEquals("ef", Core.getRight("abcdef", 2));
        // Taking or deleting more characters than the text holds gives the whole text or an empty
        // string rather than failing.
        assertEquals("abc", Core.getRight("abc", 5));
        assertEquals("cdef", Core.deleteLeft("abcdef", 2));
        assertEquals("hel", Core.deleteRight("hello", 2));
        assertEquals("", Core.deleteRight("he", 2));
        assertEquals("", Core.deleteLeft("he", 3));
    }

    /**
     * The timeout makes a search loop that stops advancing fail the test instead of hanging the
     * build.
     */
    @Test(timeout = 10000)
    public void findsTextBetweenMarkers() {
        assertEquals("x", Core.getBetweenFirst("a<b>x</b>", "<b>", "</b>"));
        assertNull(Core.getBetweenFirst("a<b>x", "<b>", "</b>"));
        assertNull(Core.getBetweenFirst("abc", "[", "]"));
        assertEquals(Arrays.asList("a", "b"), Core.getBetweenList("[a][b]", "[", "]").toArrayList());
        // After a match the search resumes just past its start marker. So "[a[b]c]" yields "a[b"
        // from the first bracket and then "b" from the second, both closed by the same "]".
        assertEquals(Arrays.asList("a[b", "b"), Core.getBetweenList("[a[b]c]", "[", "]").toArrayList());
        // An empty end marker reads to the end of the text and an empty start marker reads from
        // its beginning. With an empty start marker the list holds that single match.
        assertEquals("tail", Core.getBetweenFirst("head:tail", ":", ""));
        assertEquals("head", Core.getBetweenFirst("head:tail", "", ":"));
        assertEquals(Arrays.asList("head"), Core.getBetweenList("head:tail", "", ":").toArrayList());

        // The entry gets the found text as its value and, as its key, the index where that text
        // begins: 1 for "a", and 4 for "b" when the search starts at index 1.
        CoreEntry<Integer, String> entry = new CoreEntry<>();
        Core.getBetween("[a][b]", "[", "]", entry);
        assertEquals(Integer.valueOf(1), entry.getKey());
        Core.getBetween("[a][b]", "[", "]", entry, 1, false, "\\");
        assertEquals("b", entry.getValue());
        assertEquals(Integer.valueOf(4), entry.getKey());

        final List<String> seen = new ArrayList<>();
        Core.getBetweenExecute("(1)(2)(3)", "(", ")", new core.lang.Runner<String>() {
            public void run(String text) {seen.add(text);}
        });
        assertEquals(Arrays.asList("1", "2", "3"), seen);
    }

    @Test(timeout = 10000)
    public void skipsAndUnescapesEscapedMarkers() {
        // With escaping on, an escape string before a marker hides that marker and is dropped from
        // the result, so "[a\]b]" gives "a]b". Without escaping the search stops at the first "]"
        // and keeps the backslash.
        assertEquals("y", Core.getBetweenFirst("\\[x][y]", "[", "]", true, "\\"));
        assertEquals("a]b", Core.getBetweenFirst("[a\\]b]", "[", "]", true, "\\"));
        assertEquals("a\\", Core.getBetweenFirst("[a\\]b]", "[", "]"));
        assertEquals(Arrays.asList("x", "y"), Core.getBetweenList("[x]\\[z[y]", "[", "]", true, "\\").toArrayList());
        assertEquals("a", Core.getBetweenFirst("[a\\", "[", "", true, "\\"));
    }

    @Test
    public void tagsNestInsideTheirParents() {
        // The <i> inside the <b> becomes a child of that tag, and the later <i> is a second
        // top-level tag. The unclosed trailing <b> yields no tag.
        TagCollection tags = Core.getTags("a<b>x<i>y</i></b>z<i>w</i><b>open", "<b>", "</b>", "<i>", "</i>");
        assertEquals(2, tags.tags.size());
        TagCollection bold = tags.tags.first();
        assertEquals("x<i>y</i>", bold.content);
        assertEquals("<b>", bold.tagPair.name);
        assertEquals("y", bold.tags.first().content);
        assertEquals("w", tags.tags.last().content);
        assertEquals("<i>", tags.tags.last().tagPair.name);

        assertTrue(Core.getTags("x</b>y", "<b>", "</b>").tags.isEmpty());

        KeyValueCollection pairs = new KeyValueCollection();
        pairs.add("<b>", "</b>");
        pairs.add("<i>", "</i>");
        // Passing true keeps the markers in each tag's content, for the outer tag and nested ones
        // alike.
        assertEquals("<b>x</b>", new TagCollection("a<b>x</b>c and more text", pairs, true).tags.first().content);
        bold = new TagCollection("a<b>x<i>y</i></b>c", pairs, true).tags.first();
        assertEquals("<b>x<i>y</i></b>", bold.content);
        assertEquals("<i>y</i>", bold.tags.first().content);
        assertEquals(2, new TagCollection("<b>p</b><i>q</i>", pairs, true).tags.size());
    }

    @Test
    public void keyValueCollectionFindsNamesAndValues() {
        KeyValueCollection pairs = new KeyValueCollection();
        pairs.add("color", "red");
        pairs.add("size", "big");
        pairs.add("color", "blue");
        assertEquals(Arrays.asList("color", "size", "color"), pairs.getNames().toArrayList());
        assertEquals(Arrays.asList("red", "big", "blue"), pairs.getValues().toArrayList());
        // getValue returns the first of the duplicate names, and firstIndexOf gives -1 for an
        // absent name.
        assertEquals("red", pairs.getValue("color"));
        assertEquals(Arrays.asList("red", "blue"), pairs.getValues("color").toArrayList());
        assertEquals(Integer.valueOf(1), pairs.firstIndexOf("size"));
        assertEquals(Integer.valueOf(-1), pairs.firstIndexOf("none"));
    }

    @Test
    public void memoryInfoGivesUsedMemoryAndPercentage() {
        MemoryInfo info = new MemoryInfo();
        info.totalMemory = 8;
        info.availableMemory = 5;
        // Used memory is 8 - 5 = 3, and 3 of 8 is 37.5 percent, which the expected value rounds up
        // to 38.
        assertEquals(3, info.getUsedMemory());
        assertEquals(new BigDecimal("38"), info.getUsedPercentage());
    }
}
