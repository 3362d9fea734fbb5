/*
 * Wraps a 16-bit unsigned value that is read from or written as two little-endian bytes, low byte
 * first. Equality and hashing use the stored int.
 */
package com.talvaro;

public final class UnsignedShort implements Cloneable {
    private final int value;
    private static final int LOW_MASK = 255;
    private static final int HIGH_MASK = 65280;
    private static final int BYTE_SHIFT = 8;

    /**
     * Stores data as given without masking, so getValue can exceed 65535 or be negative.
     */
    public UnsignedShort(int data) {
        value = data;
    }

    public UnsignedShort(byte[] data) {
        this(data, 0);
    }

    public UnsignedShort(byte[] data, int start) {
        value = readShort(data, start);
    }

    public static int fromBytes(byte[] data) {
        return readShort(data, 0);
    }

    public static int readShort(byte[] data, int start) {
        // Masking drops sign extension: bytes {0x34, 0x12} give 0x1200 + 0x34 = 4660, and a byte
        // of -1 counts as 255. start + 1 must be inside the array.
        return (data[start + 1] << BYTE_SHIFT & HIGH_MASK) +
                (data[start] & LOW_MASK);
    }

    public static byte[] toBytes(int data) {
        // Bits above 16 are lost: 70000 (0x11170) gives the bytes 0x70 and 0x11, which read back
        // as 4464.
        return new byte[]{(byte) (data & LOW_MASK),
                (byte) ((data & HIGH_MASK) >> BYTE_SHIFT)};
    }

    public byte[] toByteArray() {
        byte[] bArray = new byte[2];
        bArray[0] = (byte) (value & LOW_MASK);
        bArray[1] = (byte) ((value & HIGH_MASK) >> BYTE_SHIFT);
        return bArray;
    }

    public int getValue() {
        return value;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return (obj != null && obj instanceof UnsignedShort) &&
                (value == ((UnsignedShort) obj).getValue());
    }

    @Override
    public int hashCode() {
        return value;
    }
}
