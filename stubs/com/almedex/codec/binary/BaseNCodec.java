// Stand-in for the base of the relocated binary codecs com.almedex.codec.binary (a renamed copy of a
// codec library, not in the repo): a codec writes its output into the context's buffer, from where
// the caller reads it; only the members the project calls.
package com.almedex.codec.binary;

import java.util.Arrays;

public abstract class BaseNCodec {

    /** one stream's state: the output not read yet and whether the input has ended */
    public static class Context {
        byte[] buffer;
        int pos;
        int readPos;
        boolean eof;
    }

    /** encodes len bytes of in from inPos into the context; len < 0 ends the input */
    abstract void encode(byte[] in, int inPos, int len, Context context);

    /** decodes len bytes of in from inPos into the context; len < 0 ends the input */
    abstract void decode(byte[] in, int inPos, int len, Context context);

    /** output bytes waiting in the context */
    int available(Context context) {
        return context.buffer != null ? context.pos - context.readPos : 0;
    }

    /** room for size more output bytes */
    protected byte[] ensureBufferSize(int size, Context context) {
        if (context.buffer == null) {
            context.buffer = new byte[Math.max(size, 8192)];
        } else if (context.pos + size > context.buffer.length) {
            context.buffer = Arrays.copyOf(context.buffer, Math.max(context.buffer.length * 2, context.pos + size));
        }
        return context.buffer;
    }

    /** moves up to bAvail output bytes to b at bPos; the number moved */
    int readResults(byte[] b, int bPos, int bAvail, Context context) {
        if (context.buffer == null) {
            return context.eof ? -1 : 0;
        }
        int len = Math.min(available(context), bAvail);
        System.arraycopy(context.buffer, context.readPos, b, bPos, len);
        context.readPos += len;
        if (context.readPos >= context.pos) {
            context.buffer = null;
            context.pos = 0;
            context.readPos = 0;
        }
        return len;
    }
}
