/*
 * Encodes and decodes a single-byte character set: bytes 0 to 127 are ASCII, and bytes from 0x80
 * upward stand for the characters given to the constructor. Decoding indexes that array directly.
 * Encoding finds a character's byte by binary search over mappings, a list sorted by character.
 * readBuffer encodes a whole string and passes characters without a byte to
 * BufferUtil.writeUnmappable. exists reports whether every character has a byte.
 */
package com.talvaro;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CustomCharsetCodec implements ByteStore {

    private final char[] highChars;

    private final List<CharMapping> mappings;

    public CustomCharsetCodec(char[] chars) {
        this.highChars = (char[]) chars.clone();
        ArrayList arrayList = new ArrayList(this.highChars.length);
        // bytes from 0x80 upwards map to the given characters in order
        int code = 127;
        for (int i = 0; i < this.highChars.length; i++) {
            // Pre-increment makes the first code 128, which the byte cast turns into -128 (0x80);
            // the next is 0x81, and so on.
            arrayList.add(new CharMapping((byte) ++code, this.highChars[i]));
        }
        // Sorted by character so findMapping can binary-search; the list is then made read-only.
        Collections.sort(arrayList);
        this.mappings = Collections.unmodifiableList(arrayList);
    }

    /**
     * Binary search with size as the exclusive upper bound; returns null when ch has no entry.
     */
    private CharMapping findMapping(char ch) {
        int low = 0;
        int size = this.mappings.size();
        while (size > low) {
            int mid = ((size - low) / 2) + low;
            CharMapping mapping = (CharMapping) this.mappings.get(mid);
            if (mapping.ch == ch) {
                return mapping;
            }
            if (mapping.ch < ch) {
                low = mid + 1;
            } else {
                size = mid;
            }
        }
        if (low >= this.mappings.size()) {
            return null;
        }
        CharMapping found = (CharMapping) this.mappings.get(low);
        if (found.ch != ch) {
            return null;
        }
        return found;
    }

    public char decodeByte(byte b) {
        if (b >= 0) {
            return (char) b;
        }
        // A negative byte is 0x80 or higher, and adding 128 gives its index. Example: 0x80 (-128)
        // maps to highChars[0], 0x81 (-127) to highChars[1].
        return this.highChars[b + 128];
    }


    @Override
    public String bytesToString(byte[] bytes) {
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            chars[i] = decodeByte(bytes[i]);
        }
        return new String(chars);
    }

    public boolean isEncodable(char ch) {
        CharMapping mapping;
        // ASCII needs no lookup.
        if (ch >= 0 && ch < 128) {
            return true;
        }
        mapping = findMapping(ch);
        if (mapping == null) {
            return false;
        }
        return true;
    }

    @Override
    public boolean exists(String meta) {
        // An empty string returns true.
        for (int i = 0; i < meta.length(); i++) {
            if (!isEncodable(meta.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public boolean encodeChar(ByteBuffer byteBuffer, char ch) {
        byte code;
        if (ch < 0 || ch >= 128) {
            CharMapping mapping = findMapping(ch);
            if (mapping == null) {
                return false;
            }
            code = mapping.code;
        } else {
            code = (byte) ch;
        }
        byteBuffer.put(code);
        return true;
    }

    @Override
    public ByteBuffer readBuffer(String meta) {
        // Starts with room for the string plus six plus half its length. Example: 10 characters
        // give 10 + 6 + 5 = 21 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(meta.length() + 6 + ((meta.length() + 1) / 2));
        for (int i = 0; i < meta.length(); i++) {
            char charAt = meta.charAt(i);
            // Keeps at least six bytes free before each character, growing the buffer to position
            // + 6 when less remains.
            if (buffer.remaining() < 6) {
                buffer = BufferUtil.growBuffer(buffer, buffer.position() + 6);
            }
            if (!encodeChar(buffer, charAt)) {
                BufferUtil.writeUnmappable(buffer, charAt);
            }
        }
        ((Buffer) buffer).limit(buffer.position());
        ((Buffer) buffer).rewind();
        return buffer;
    }

    private static final class CharMapping implements Comparable<CharMapping> {


        public final byte code;


        public final char ch;

        CharMapping(byte code, char ch) {
            this.code = code;
            this.ch = ch;
        }

        @Override
        public int compareTo(CharMapping other) {
            // Characters lie in 0 to 65535, so the difference fits in an int without overflow.
            return this.ch - other.ch;
        }

        @Override
        public String toString() {
            return "0x" + Integer.toHexString(65535 & this.ch) + "->0x" + Integer.toHexString(this.code & 255);
        }
    }
}
