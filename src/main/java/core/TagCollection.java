/*
 * Splits text into nested segments bounded by opening and closing strings, each pair given as a
 * KeyValue with the opening string as name and the closing one as value. A scan repeatedly jumps
 * to the nearest candidate match, tracks open tags on stacks and, for each outermost pair closed,
 * builds a child whose own tags come from scanning its inner text recursively. findinner decides
 * whether segment content includes the delimiters.
 */
package core;

import core.linq.Selector;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class TagCollection {
    public KeyValue tagPair;
    public String content;
    public CoreList<TagCollection> tags;
    /**
     * Per opening string, a stack of start offsets for tags still open; tagStack holds the open
     * pairs in order, so a closing string always ends the most recently opened tag.
     */
    Map<String, Stack<Integer>> tagCache = new HashMap<String, Stack<Integer>>();
    Stack<KeyValue> tagStack = new Stack<KeyValue>();

    @Override
    public String toString() {
        return content;
    }


    public TagCollection() {
        tags = new CoreList<TagCollection>();
    }

    public TagCollection(String content, KeyValueCollection searchitems, boolean findinner) {


        this.content = content;
        tags = InnerLoad(content, searchitems, findinner);
    }

    /**
     * Strings are taken in pairs, e.g. ("<b>", "</b>") gives one pair; an odd count makes GetPairs
     * read past the end of the array.
     */
    public TagCollection(String text, String... itens) {
        this(text, new KeyValueCollection( GetPairs(itens)), false);
    }


    public TagCollection(String text,KeyValue... itens) {
        this(text, new KeyValueCollection( new CoreList<KeyValue>(itens)), false);
    }
    static CoreList<KeyValue>GetPairs(String[]itens){
        CoreList<KeyValue>sp =new CoreList<KeyValue>();
        for (int i = 0; i < itens.length; i+=2) {
            sp.add(new KeyValue(itens[i],itens[i+1]));
        }
        return sp;
    }

    /**
     * Kept as fields, not locals, because the anonymous selectors in InnerLoad read the current
     * scan position, and Java lets them capture only effectively final locals.
     */
    int index;
    String openedTag = null;
    String closedTag = null;


    /**
     * Worked example with "a<b>x<b>y</b></b>z", pair <b> and </b>, findinner false: opens at 1 and
     * 5 push starts 4 and 8; the close at 9 yields "y" at depth 1 and is dropped; the close at 13
     * returns to depth 0 and adds a child "x<b>y</b>", whose own scan finds "y". Tags still open
     * when the text runs out are ignored.
     */
    protected CoreList<TagCollection> InnerLoad(final String content, final KeyValueCollection searchitems, boolean findinner) {

        CoreList<TagCollection> tags = new CoreList<>();


        int stack = 0;
        index = 0;

        while (true) {
            // Candidates are the next position of every opening string, plus the next closing
            // string only for pairs that have a pending start offset.
            CoreList<Integer> indexes = searchitems.select(new Selector<KeyValue, Integer>() {
                @Override
                public Integer call(KeyValue arg) {
                    return content.indexOf(arg.name, index);
                }
            }).concat(searchitems.where(new Selector<KeyValue, Boolean>() {
                @Override
                public Boolean call(KeyValue arg) {
                    return tagCache.containsKey(arg.name) && tagCache.get(arg.name).size() > 0;
                }
            }).select(new Selector<KeyValue, Integer>() {
                @Override
                public Integer call(KeyValue arg) {
                    return content.indexOf(arg.value, index);
                }
            })).where(new Selector<Integer, Boolean>() {
                @Override
                public Boolean call(Integer arg) {
                    return arg > -1;
                }
            }).toList();

            if (indexes.isEmpty()) break;
            // The nearest candidate is processed next; no candidates left ends the scan.
            Integer min = indexes.min();
            openedTag = null;
            closedTag = null;
            // Pairs are tried in list order, opening before closing, and the first one that
            // matches at min wins.
            for (KeyValue item : searchitems) {
                if (content.length() >= min + item.name.length() && content.substring(min, min + item.name.length()).equals(item.name)) {
                    openedTag = item.name;
                    index = min + openedTag.length();
                    tagStack.push(item);
                    break;
                } else if (content.length() >= min + item.value.length() && content.substring(min, min + item.value.length()).equals(item.value)) {
                    closedTag = item.value;
                    index = min + closedTag.length();
                    break;
                }
            }
            if (openedTag != null) {
                stack++;
                if (!tagCache.containsKey(openedTag)) tagCache.put(openedTag, new Stack<Integer>());
                // With findinner true the start includes the opening string; with false it begins
                // just after it.
                tagCache.get(openedTag).push(index-(findinner?openedTag.length():0));
            } else if (closedTag != null) {
                if (stack > 0) {
                    // A closing string at depth 0 is skipped; otherwise the latest open pair is
                    // popped, even if this closing string belongs to another pair.
                    KeyValue tag = tagStack.pop();
                    stack--;
                    if (tagCache.containsKey(tag.name) && tagCache.get(tag.name).size() > 0) {
                        int start = tagCache.get(tag.name).pop();
                        String tagContent = content.substring(start, index - (findinner ? 0 : closedTag.length()));
                        // Only outermost segments become children; nested ones are found again by
                        // the child's own scan.
                        if (stack == 0) {
                            TagCollection t = new TagCollection();
                            t.content = tagContent;
                            t.tagPair = tag;
                            // For findinner true the delimiters are stripped before recursing, so
                            // each child scans only its inner text.
                            t.tags = t.InnerLoad(findinner ? tagContent.substring(tag.name.length(), tagContent.length() - closedTag.length()) : tagContent, searchitems, findinner);
                            tags.add(t);
                        }
                    }
                }
            }

        }

        return tags;
    }
}
