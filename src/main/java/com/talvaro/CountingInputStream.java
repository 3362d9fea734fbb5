/*
 * Input stream base that keeps a running byte count, which subclasses add to through addBytesRead
 * after bulk reads.
 */
package com.talvaro;

import java.io.IOException;
import java.io.InputStream;

/**
 * 记录已读取字节数的输入流，单字节读取交由批量读取完成。
 */
public abstract class CountingInputStream extends InputStream {
    private static final int MASK_BYTE = 255;
    private byte[] singleByteBuffer = new byte[1];
    private int bytesRead = 0;

    public int getBytesRead() {
        return this.bytesRead;
    }

    public abstract ByteSource getSource() throws IOException;

    @Override
    public int read() throws IOException {
        // The byte is masked to 0..255 so a stored 0xFF is returned as 255 rather than -1, which
        // callers would take as end of stream.
        return this.read(this.singleByteBuffer, 0, 1) != -1 ? this.singleByteBuffer[0] & MASK_BYTE : -1;
    }

    protected void addBytesRead(int bytesRead) {
        // A -1 end-of-stream result adds nothing to the count.
        this.bytesRead += -1 != bytesRead ? bytesRead : 0;
    }
}
