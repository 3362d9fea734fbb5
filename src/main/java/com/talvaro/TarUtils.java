package com.talvaro;

/**
 * This class provides static utility methods to work with tar header bytes.
 *
 */
public class TarUtils {
    /**
     * Turns a signed byte into its unsigned value 0..255, e.g. -1 becomes 255.
     */
    private static final int MASK_BYTE = 0xff;

   private TarUtils() {
        // Prevents instantiation
    }

    /**
     * Parses an octal string into a long. Leading spaces and zeros are skipped; parsing stops at a NUL,
     * at a space following the digits, or at the end of the given range.
     *
     * @param buffer the buffer containing the number, usually a byte buffer of a TarArchiveEntry
     * @param offset the offset position to start at
     * @param length the maximum number of bytes to parse
     * @return long containing the number
     * @throws IllegalArgumentException if an invalid value is encountered.
     */
    public static long parseOctalLong(final byte[] buffer, final int offset, final int length) {
        // offset + length must not exceed buffer.length, or indexing throws
        // ArrayIndexOutOfBoundsException.
        final int end = offset + length;
        int start = offset;

        boolean leading = true;

        long result = 0;

        for (int i = start; i < end; i++) {
            final byte currentByte = buffer[i];
            if (currentByte == 0) {
                break;
            }
            // Skip leading spaces and zeros
            if (currentByte == '0' || currentByte == ' ') {
                if (leading) {
                    continue;
                }
                if (currentByte == ' ') {
                    break;
                }
            }
            leading = false;
            // Bytes outside '0'..'7' throw, including '8' and '9'.
            if (currentByte < '0' || currentByte > '7') {
                throw new IllegalArgumentException(
                        "Invalid octal digit at position " + i + " in '" + new String(buffer, offset, length) + "'");
            }

            // Each digit shifts in three bits: "17" is 1*8 + 7 = 15.
            result = (result << 3) + (currentByte - '0');
        }

        return result;
    }

    /**
     * Compute the checksum of a tar entry header.
     *
     * @param buffer The tar entry's header buffer.
     * @return The computed checksum.
     */
    public static long computeChecksum(final byte[] buffer) {
        // Sums every byte as unsigned and skips nothing. Under the tar format the checksum field
        // must hold spaces when the header sum is taken, so the caller fills it first.
        long sum = 0;

        for (byte aBuffer : buffer) {
            sum += MASK_BYTE & aBuffer;
        }

        return sum;
    }

    /**
     * Parses an entry name from a buffer. Parsing stops when a NUL is found or the buffer length is reached.
     *
     * @param buffer the buffer from which to parse.
     * @param offset the offset into the buffer from which to parse.
     * @param length the maximum number of bytes to parse.
     * @return the entry name.
     */
    public static String parseName(final byte[] buffer, final int offset, final int length) {
        // Each byte becomes one char with sign extension, so only ASCII bytes map back unchanged
        // and multibyte names are not decoded.
        final StringBuffer result = new StringBuffer(length);
        final int end = offset + length;

        for (int i = offset; i < end; ++i) {
            if (buffer[i] == 0) {
                break;
            }
            result.append((char) buffer[i]);
        }

        return result.toString();
    }

    /**
     * Copy a name into a buffer. Copies characters from the name into the buffer starting at the specified offset. If the buffer is longer than the name, the buffer
     * is filled with trailing NULs. If the name is longer than {@code len} characters, the name will be truncated.
     *
     * @param name   The header name from which to copy the characters.
     * @param buf    The buffer where the name is to be stored.
     * @param offset The starting offset into the buffer
     * @param length The maximum number of header bytes to copy.
     * @return The updated offset, i.e. offset + len
     */
    public static int formatNameBytes(final String name, final byte[] buf, final int offset, final int length) {
        int i;
        // Chars are cast to byte, keeping only their low 8 bits. A name of exactly length chars
        // gets no trailing NUL, and the return is offset + length whatever the name length.
        for (i = 0; i < length && i < name.length(); ++i) {
            buf[offset + i] = (byte) name.charAt(i);
        }
        for (; i < length; ++i) {
            buf[offset + i] = 0;
        }
        return offset + length;
    }

    /**
     * Fill buffer with unsigned octal number, padded with leading zeroes.
     *
     * @param value  number to convert to octal - treated as unsigned
     * @param buffer destination buffer
     * @param offset starting offset in buffer
     * @param length length of buffer to fill
     * @throws IllegalArgumentException if the value will not fit in the buffer
     */
    public static void formatUnsignedOctalString(final long value, final byte[] buffer,
                                                 final int offset, final int length) {
        // Digits are written right to left from the last byte: value 8 with length 4 gives "0010",
        // and 0 gives "0000". The >>> shift treats the value as unsigned.
        int remaining = length;
        remaining--;
        if (value == 0) {
            buffer[offset + remaining--] = (byte) '0';
        } else {
            long val = value;
            for (; remaining >= 0 && val != 0; --remaining) {
                buffer[offset + remaining] = (byte) ((byte) '0' + (byte) (val & 7));
                val = val >>> 3;
            }
            // When this throws, the low digits have already been written into the buffer.
            if (val != 0) {
                throw new IllegalArgumentException(
                        value + "=" + Long.toOctalString(value) + " will not fit in octal number buffer of length " + length);
            }
        }

        for (; remaining >= 0; --remaining) { // leading zeros
            buffer[offset + remaining] = (byte) '0';
        }
    }

    /**
     * Write an octal long integer into a buffer. Uses {@link #formatUnsignedOctalString} to format the value as an octal string with leading zeros. The converted
     * number is followed by a space and then NUL.
     *
     * @param value  The value to convert
     * @param buf    The output buffer
     * @param offset The starting offset into the buffer
     * @param length The size of the output buffer
     * @return The updated offset after formatting
     * @throws IllegalArgumentException if the value (and trailer) will not fit in the buffer
     */
    public static int formatCheckSumBytes(final long value, final byte[] buf, final int offset,
                                          final int length) {
        // Writes length - 2 digits, then a space and a NUL: length 8 with value 4000 (octal 7640)
        // gives "007640 \0".
        final int idx = length - 2; // for NUL and space
        formatUnsignedOctalString(value, buf, offset, idx);

        buf[offset + idx] = (byte) ' ';         // Trailing space
        buf[offset + idx + 1] = 0;          // Trailing NUL

        return offset + length;
    }

    /**
     * Write a long integer into a buffer as an octal string.
     *
     * Uses {@link #formatUnsignedOctalString} to format the value as an octal string with leading zeros. The converted number is followed by a space.
     *
     * @param value The value to write into the buffer.
     * @param buf The buffer to receive the value.
     * @param offset The starting offset of the buffer.
     * @param length The size of the buffer.
     * @return The updated value of offset, i.e. offset+length
     * @throws IllegalArgumentException if the value (and trailer) will not fit in the buffer
     */
    public static int formatLongOctalOrSpace(final long value, final byte[] buf,
                                             final int offset, final int length) {

        // Writes length - 1 digits, then a space and no NUL. With length 12, the 11 digits hold at
        // most 8589934591, TarConstants.MAX_OCTAL_SIZE.
        final int idx = length - 1; // For space
        formatUnsignedOctalString(value, buf, offset, idx);

        buf[offset + idx] = (byte) ' '; // Trailing space

        return offset + length;
    }

    /**
     * Write an octal integer into a buffer. Uses {@link #formatUnsignedOctalString} to format the value as an octal string with
     * leading zeros. The converted number is followed by NUL and then space.
     *
     * @param value  The value to convert
     * @param buf    The output buffer
     * @param offset The starting offset into the buffer
     * @param length The size of the output buffer
     * @return The updated offset after formatting
     * @throws IllegalArgumentException if the value (and trailer) will not fit in the buffer
     */
    public static int formatOctalBytes(final long value, final byte[] buf, final int offset,
                                       final int length) {

        // NUL then space, the reverse of formatCheckSumBytes. With length 8 the six digits hold at
        // most octal 777777.
        final int idx = length - 2; // For NUL and space
        formatUnsignedOctalString(value, buf, offset, idx);

        buf[offset + idx] = 0; // Trailing null
        buf[offset + idx + 1] = (byte) ' '; // Trailing space

        return offset + length;
    }
}
