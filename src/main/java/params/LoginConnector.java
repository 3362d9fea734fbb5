package params;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import login.ByteConverter;
import login.LoginSession;
import login.TunnelSocket;
import login.VpnConfig;
import transport.DataSink;

/**
 * The login exchange with the VPN gateway, over the TunnelSocket channel.
 * A request is one frame: a 4-byte length, then the operation (1 account/password, 2 SIM key,
 * 3 phone/SMS code, 4 ask for an SMS code), the address family (4 or 6) and the fields as
 * length-prefixed UTF-8 strings. The answer is one frame too: for a login the bytes that
 * LoginSession.parseLoginResponse reads, for an SMS request a status int and an error code.
 * After a successful login the channel stays open: the SSL handshake (SslConnector) and the
 * tunnel run on it.
 */
public class LoginConnector implements DataSink {
    private static final int REQUEST_SMS = 4;
    private static LoginConnector instance;
    private byte[] received;
    private int receivedLength;

    private LoginConnector() {
    }

    public static synchronized LoginConnector getInstance() {
        if (instance == null) {
            instance = new LoginConnector();
        }
        return instance;
    }

    /**
     * @return 0 when logged in; the gateway's error code (1–21); -16 for an answer that does not
     * fit the address family; a negative socket error
     */
    public synchronized int connect(int loginType) {
        VpnConfig config = VpnConfig.getInstance();
        String[] fields;
        if (loginType == 2) {
            fields = new String[]{config.getCertSn(), config.getUserName()};
        } else {
            fields = new String[]{config.getUserName(), config.getPassword()};
        }
        int ret = exchange(loginType, fields);
        if (ret == 0) {
            ret = LoginSession.getInstance().parseLoginResponse(received, receivedLength);
        }
        if (ret != 0) {
            TunnelSocket.getInstance().closeChannel(0);
        }
        return ret;
    }

    /**
     * @return 0 when the gateway sent the code; its error code (1–12); a negative socket error
     */
    public synchronized int requestSmsLogin(String phone) {
        int ret = exchange(REQUEST_SMS, new String[]{phone});
        TunnelSocket.getInstance().closeChannel(0);
        if (ret != 0) {
            return ret;
        }
        if (receivedLength < 8) {
            return -1;
        }
        return ByteConverter.bytesToInt(received, 0) == 0 ? 0 : ByteConverter.bytesToInt(received, 4);
    }

    private int exchange(int operation, String[] fields) {
        VpnConfig config = VpnConfig.getInstance();
        TunnelSocket socket = TunnelSocket.getInstance();
        int ret = socket.openChannel();
        if (ret != 0) {
            return ret;
        }
        ret = socket.connect(config.getServerAddress(), config.getTcpPort());
        if (ret != 0) {
            return ret;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        put(body, ByteConverter.lengthToBytes(operation));
        put(body, ByteConverter.lengthToBytes(config.isEnabled() ? 4 : 6));
        for (String field : fields) {
            byte[] value = field == null ? new byte[0] : field.getBytes(StandardCharsets.UTF_8);
            put(body, ByteConverter.lengthToBytes(value.length));
            put(body, value);
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        put(frame, ByteConverter.lengthToBytes(body.size()));
        put(frame, body.toByteArray());
        ret = socket.sendBytes(frame.toByteArray(), frame.size());
        if (ret != 0) {
            return ret;
        }
        try {
            if (socket.readChunk(4, this) != 0) {
                return -1;
            }
            if (socket.readChunk(ByteConverter.readLength(received, 0), this) != 0) {
                return -1;
            }
        } catch (Exception e) {
            TunnelSocket.getCallback().onMessage(e.getLocalizedMessage());
            return -1;
        }
        return 0;
    }

    private static void put(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    @Override
    public void pushData(byte[] data, int length) {
        received = Arrays.copyOf(data, length);
        receivedLength = length;
    }
}
