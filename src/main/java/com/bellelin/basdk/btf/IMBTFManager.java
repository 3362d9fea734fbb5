/*
 * Collects items in order and writes them as one BTF string, each item rendering its own element.
 * parse goes the other way with regular expressions rather than an XML parser. escape and unescape
 * form the pair that keeps content and attribute values intact through that round trip.
 */
package com.bellelin.basdk.btf;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds a message body in BTF: {@code <btf><text>..</text><at>..</at>...</btf>}, and reads one
 * back into its items.
 */
public class IMBTFManager {

    /**
     * Group 1 is the tag, group 2 the raw attribute text and group 3 the content. The
     * backreference demands a matching close tag, the lazy content stops at the first one, and
     * DOTALL lets content span lines. Text outside items, including the btf wrapper, is skipped.
     */
    private static final Pattern ITEM = Pattern.compile("<(text|at|sharp|original|loc|merge|file)([^>]*)>(.*?)</\\1>", Pattern.DOTALL);
    /**
     * Values cannot hold a double quote, which is why escape turns quotes into &quot;.
     */
    private static final Pattern ATTR = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private final List<IMBTFItem> items = new ArrayList<>();

    public IMBTFManager() {
    }

    public void addItem(IMBTFItem item) {
        // Null items are dropped silently.
        if (item != null) {
            items.add(item);
        }
    }

    public List<IMBTFItem> getItems() {
        // The live list is returned; changing it changes what toBTFXml writes.
        return items;
    }

    public String toBTFXml() {
        StringBuilder sb = new StringBuilder("<btf>");
        for (IMBTFItem item : items) {
            sb.append(item.toXml());
        }
        return sb.append("</btf>").toString();
    }

    /** reads the items of a BTF body; an empty list for text that is not BTF */
    public static List<IMBTFItem> parse(String xml) {
        List<IMBTFItem> list = new ArrayList<>();
        if (xml == null) {
            return list;
        }
        Matcher m = ITEM.matcher(xml);
        while (m.find()) {
            String content = unescape(m.group(3));
            // The pattern matches only seven tags, so the default branch is reached only by
            // "file".
            switch (m.group(1)) {
                case "text":
                    list.add(new IMBTFText(content));
                    break;
                case "at":
                    list.add(new IMBTFAT(content));
                    break;
                case "sharp":
                    list.add(new IMBTFSharp(content));
                    break;
                case "original":
                    list.add(new IMBTFOriginal(content));
                    break;
                case "loc":
                    list.add(new IMBTFLoc(content));
                    break;
                case "merge":
                    list.add(new IMBTFMergeMsg(content));
                    break;
                default:
                    Matcher a = ATTR.matcher(m.group(2));
                    // Attributes that are absent keep these defaults; a non-numeric size or type
                    // makes parse throw NumberFormatException.
                    long size = 0;
                    int type = 0;
                    String meta = "";
                    String fs = "";
                    while (a.find()) {
                        String v = unescape(a.group(2));
                        if ("size".equals(a.group(1))) {
                            size = Long.parseLong(v);
                        } else if ("type".equals(a.group(1))) {
                            type = Integer.parseInt(v);
                        } else if ("meta".equals(a.group(1))) {
                            meta = v;
                        } else if ("fs".equals(a.group(1))) {
                            fs = v;
                        }
                    }
                    list.add(new IMBTFFile(content, size, type, meta, fs));
                    break;
            }
        }
        return list;
    }

    static String escape(String s) {
        if (s == null) {
            return "";
        }
        // "&" is replaced first so the entities added after it are not escaped again: "<" becomes
        // "&lt;", not "&amp;lt;".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String unescape(String s) {
        // "&amp;" is undone last for the same reason: "&amp;lt;" becomes "&lt;", not "<".
        return s.replace("&quot;", "\"").replace("&gt;", ">").replace("&lt;", "<").replace("&amp;", "&");
    }
}
