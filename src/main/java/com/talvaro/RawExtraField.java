package com.talvaro;

import java.util.Arrays;

/**
 * Extra field whose data is kept as raw bytes. Central directory data falls back to the local
 * data while none was set.
 */
public class RawExtraField implements ZipExtraField {
    private final UnsignedShort headerId;
    private byte[] localData;
    private byte[] centralData;

    public RawExtraField(UnsignedShort headerId) {
        this.headerId = headerId;
    }

    @Override
    public UnsignedShort getHeaderId() {
        return headerId;
    }

    @Override
    public byte[] getLocalFileDataData() {
        return localData != null ? localData.clone() : new byte[0];
    }

    @Override
    public byte[] getCentralDirectoryData() {
        return centralData != null ? centralData.clone() : getLocalFileDataData();
    }

    @Override
    public void setLocalFileDataData(byte[] data, int offset, int length) {
        localData = Arrays.copyOfRange(data, offset, offset + length);
    }

    @Override
    public void setCentralDirectoryData(byte[] data, int offset, int length) {
        centralData = Arrays.copyOfRange(data, offset, offset + length);
    }
}
