/*
 * Passes every written byte through one BaseNCodec, set at construction to either encode or
 * decode, and forwards whatever output the codec has ready to the wrapped stream. The stream's own
 * Context holds the codec's buffer and state across write calls. close must come last: it signals
 * end of input so the codec can produce its final output before the wrapped stream is closed.
 */
package org.apache.commons.codec.binary;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

public class BaseNCodecOutputStream extends FilterOutputStream {
  private final boolean doEncode;
  private final BaseNCodec baseNCodec;
  /**
   * Reused by write(int) and passed as a placeholder array in close.
   */
  private final byte[] singleByte = new byte[1];
  private final BaseNCodec.Context context = new BaseNCodec.Context();

  public BaseNCodecOutputStream(OutputStream out, BaseNCodec basedCodec, boolean doEncode) {
    super(out);
    this.baseNCodec = basedCodec;
    this.doEncode = doEncode;
  }

  @Override
  public void write(int i) throws IOException {
    // The cast keeps only the low 8 bits, so 0x141 is written as 0x41.
    singleByte[0] = (byte) i;
    write(singleByte, 0, 1);
  }


  @Override
  public void write(byte[] bytes, int off, int len) throws IOException {
    Objects.requireNonNull(bytes);
    if (off < 0 || len < 0) {
      throw new IndexOutOfBoundsException();
    } else if (off > bytes.length || off + len > bytes.length) {
      throw new IndexOutOfBoundsException();
    } else if (len > 0) {
      if (doEncode) {
        baseNCodec.encode(bytes, off, len, context);
      } else {
        baseNCodec.decode(bytes, off, len, context);
      }
      // Moves ready output to out after each write but does not flush out itself.
      flush(false);
    }
  }

  private void flush(boolean propagate) throws IOException {
    int i = baseNCodec.available(context);
    if (i > 0) {
      byte[] buf = new byte[i];
      int read = baseNCodec.readResults(buf, 0, i, context);
      if (read > 0) {
        out.write(buf, 0, read);
      }
    }
    // Only the public flush and close reach out.flush().
    if (propagate) {
      out.flush();
    }
  }

  @Override
  public void flush() throws IOException {
    flush(true);
  }

  @Override
  public void close() throws IOException {
    // A negative length signals end of input to the codec
    if (doEncode) {
      baseNCodec.encode(singleByte, 0, -1, context);
    } else {
      baseNCodec.decode(singleByte, 0, -1, context);
    }
    // Runs after the end-of-input call so the codec's final output is written before out closes;
    // closing first would lose it.
    flush();
    out.close();
  }

}
