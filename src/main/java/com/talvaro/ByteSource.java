package com.talvaro;

/**
 * An entry read from an archive: its name and the raw extra bytes stored with it.
 */
public interface ByteSource {
    String getName();

    byte[] getExtraBytes();
}
