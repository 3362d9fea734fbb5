package com.talvaro;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipException;

/**
 * Reads and writes the extra data of a zip entry: a run of fields, each a little-endian header
 * id, a little-endian data length and that many data bytes.
 */
public class ExtraFieldUtils {
    private static final int WORD = 4;

    public static ZipExtraField[] parseExtra(byte[] data) throws ZipException {
        return parseExtra(data, true);
    }

    /**
     * @param local whether the bytes come from the local file header (else the central directory)
     */
    public static ZipExtraField[] parseExtra(byte[] data, boolean local) throws ZipException {
        List<ZipExtraField> fields = new ArrayList<>();
        int start = 0;
        while (start <= data.length - WORD) {
            UnsignedShort headerId = new UnsignedShort(data, start);
            int length = UnsignedShort.readShort(data, start + 2);
            if (start + WORD + length > data.length) {
                throw new ZipException("bad extra field starting at " + start + ".  Block length of "
                        + length + " bytes exceeds remaining data of " + (data.length - start - WORD) + " bytes.");
            }
            RawExtraField field = new RawExtraField(headerId);
            if (local) {
                field.setLocalFileDataData(data, start + WORD, length);
            } else {
                field.setCentralDirectoryData(data, start + WORD, length);
            }
            fields.add(field);
            start += length + WORD;
        }
        return fields.toArray(new ZipExtraField[0]);
    }

    public static byte[] serialize(ZipExtraField[] fields) {
        return write(fields, true);
    }

    public static byte[] serializeCentral(ZipExtraField[] fields) {
        return write(fields, false);
    }

    private static byte[] write(ZipExtraField[] fields, boolean local) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (ZipExtraField field : fields) {
            byte[] data = local ? field.getLocalFileDataData() : field.getCentralDirectoryData();
            out.write(field.getHeaderId().toByteArray(), 0, 2);
            out.write(UnsignedShort.toBytes(data.length), 0, 2);
            out.write(data, 0, data.length);
        }
        return out.toByteArray();
    }
}
