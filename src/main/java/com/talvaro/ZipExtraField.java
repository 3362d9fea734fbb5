package com.talvaro;

/**
 * One extra field of a zip entry: a header id and its data, which may differ between the local
 * file header and the central directory.
 */
public interface ZipExtraField {
    UnsignedShort getHeaderId();

    byte[] getLocalFileDataData();

    byte[] getCentralDirectoryData();

    void setLocalFileDataData(byte[] data, int offset, int length);

    void setCentralDirectoryData(byte[] data, int offset, int length);
}
