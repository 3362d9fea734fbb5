/*
 * A file item of a BTF body. The file name is the element content, while size, type, meta and file
 * server host are written as attributes and read back by IMBTFManager.parse.
 */
package com.bellelin.basdk.btf;

/**
 * BTF item: a file attachment (name, size, attachment type, "name;attachID" and the file server).
 */
public class IMBTFFile extends IMBTFItem {

    private final long size;
    private final int type;
    private final String meta;
    private final String fsHost;

    public IMBTFFile(String name, long size, int type, String meta, String fsHost) {
        super("file", name);
        this.size = size;
        this.type = type;
        this.meta = meta;
        this.fsHost = fsHost;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public String getMeta() {
        return meta;
    }

    public String getFsHost() {
        return fsHost;
    }

    @Override
    protected String attributes() {
        // Numbers go in as written and strings are escaped; e.g. size 2048, type 1, meta "a.pdf;7"
        // produce size="2048" type="1" meta="a.pdf;7".
        return " size=\"" + size + "\" type=\"" + type + "\" meta=\"" + IMBTFManager.escape(meta)
                + "\" fs=\"" + IMBTFManager.escape(fsHost) + "\"";
    }
}
