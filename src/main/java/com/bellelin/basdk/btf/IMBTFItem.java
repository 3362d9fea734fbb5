package com.bellelin.basdk.btf;

/**
 * One item of a message body in BTF (the IM's body text format, an XML list of items).
 */
public abstract class IMBTFItem {

    private final String tag;
    private final String content;

    protected IMBTFItem(String tag, String content) {
        this.tag = tag;
        this.content = content == null ? "" : content;
    }

    public String getTag() {
        return tag;
    }

    public String getContent() {
        return content;
    }

    /** the attributes of the element, written before its content */
    protected String attributes() {
        return "";
    }

    String toXml() {
        return "<" + tag + attributes() + ">" + IMBTFManager.escape(content) + "</" + tag + ">";
    }
}
