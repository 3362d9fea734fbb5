// Stand-in for the document engine's font object (outside renderer library): a named font.
package com.mivabex.sdk.common;

public class Font {
    private static final java.util.Map<Long, String> NAMES = new java.util.HashMap<>();
    private static long nextHandle = 1;
    private final long handle;

    public Font(long cPtr, boolean own) {
        this.handle = cPtr;
    }

    public static synchronized Font create(String name, int styles, int charset, int weight) throws OFDException {
        if (name == null || name.isEmpty()) {
            throw new OFDException(OFDException.e_errParam);
        }
        long h = nextHandle++;
        NAMES.put(h, name);
        return new Font(h, true);
    }

    public static Font create(String name, long styles, int charset, int weight) throws OFDException {
        return create(name, (int) styles, charset, weight);
    }

    public static long getCPtr(Font font) {
        return font == null ? 0 : font.handle;
    }

    public synchronized String getName() throws OFDException {
        String name = NAMES.get(handle);
        if (name == null) {
            throw new OFDException(OFDException.e_errHandle);
        }
        return name;
    }
}
