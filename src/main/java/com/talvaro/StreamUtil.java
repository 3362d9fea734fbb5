/*
 * Copies an input stream to an output stream in chunks until end of stream and returns the number
 * of bytes copied; neither stream is closed.
 */
package com.talvaro;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtil {

    private StreamUtil() {
    }

    public static long copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        return copyStream(inputStream, outputStream, 8024);
    }

    public static long copyStream(InputStream inputStream, OutputStream outputStream, int bufferSize) throws IOException {
        byte[] buff = new byte[bufferSize];
        long count = 0L;
        while (true) {
            // A read may return fewer bytes than the buffer holds, so only the bytes read are
            // written and counted: a source with full reads of 20,000 bytes gives chunks of 8024,
            // 8024 and 3952.
            int read = inputStream.read(buff);
            if (-1 == read) {
                return count;
            }
            outputStream.write(buff, 0, read);
            count += read;
        }
    }
}
