package login;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Ints in the login answer and the length prefixes of the tunnel frames are 4 bytes, big-endian
 * (network order), like the TLS record length.
 */
public class ByteConverter {

    public static int bytesToInt(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16)
                | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
    }

    public static byte[] lengthToBytes(int length) {
        return new byte[]{(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length};
    }

    public static int readLength(byte[] data, int offset) {
        return bytesToInt(data, offset);
    }

    /**
     * The session key is the virtual IP's address bytes (4 for IPv4, 16 for IPv6); the UDP
     * heartbeat sends its first 4 bytes so the gateway knows which client is behind the datagram.
     */
    public static byte[] toSessionKey(String virtualIp) {
        try {
            return InetAddress.getByName(virtualIp).getAddress();
        } catch (UnknownHostException e) {
            return new byte[4];
        }
    }
}
