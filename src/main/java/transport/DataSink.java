package transport;

/**
 * Receives the bytes that TunnelSocket.readChunk read from the server.
 */
public interface DataSink {
    void pushData(byte[] data, int length);
}
