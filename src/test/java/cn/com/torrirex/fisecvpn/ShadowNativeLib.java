// Stand-in for libnative-lib.so, the JNI library behind the project's cn/com/torrirex/fisecvpn/nativeLib.java,
// (SSL handshake and record crypto, SM9, SIM key, QR, SSO), which can't be had here. The project's
// nativeLib only declares those natives and loads the library; under Robolectric this shadow (registered in
// robolectric.properties) loads nothing and gives the natives the code calls, as plain Java:
// - the SSL handshake is one exchange with the gateway: the client sends a handshake record, the
//   gateway answers with one, and the session is up;
// - records carry their data in the clear: a 5-byte header (type, version 1.1, big-endian length),
//   then the data; no cipher runs;
// - there is no SIM key, SM9 key, QR or SSO service: those calls answer "not available".
package cn.com.torrirex.fisecvpn;

import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(nativeLib.class)
public class ShadowNativeLib {
    @Implementation
    protected static void __staticInitializer__() {
    }

    private static final byte ALERT = 21;
    private static final byte HANDSHAKE = 22;
    private static final byte APPLICATION_DATA = 23;
    private static final byte[] CLIENT_HELLO = "ClientHello".getBytes();

    private static final int IDLE = 0;
    private static final int SEND_HELLO = 1;
    private static final int HELLO_READY = 2;
    private static final int WAIT_REPLY = 3;
    private static final int REPLY_READ = 4;
    private static final int ESTABLISHED = 5;
    private static final int FAILED = 6;
    private static int state = IDLE;

    @Implementation
    protected static synchronized int loadConfig(String configFile, int mode) {
        return new File(configFile).exists() ? 0 : -1;
    }

    @Implementation
    protected static int setLogLevel(int level) {
        return 0;
    }

    @Implementation
    protected static synchronized int createSSLCtx(int logType) {
        state = IDLE;
        return 0;
    }

    @Implementation
    protected static synchronized int sslInit() {
        state = SEND_HELLO;
        return 0;
    }

    @Implementation
    protected static synchronized int sslFree() {
        state = IDLE;
        return 0;
    }

    /** 0 while the handshake runs, 1 once it succeeded, -1 after an error. */
    @Implementation
    protected static synchronized int ctxCheckError() {
        return state == ESTABLISHED ? 1 : state == FAILED ? -1 : 0;
    }

    @Implementation
    protected static synchronized int ctxCheckSend() {
        if (state == HELLO_READY) {
            state = WAIT_REPLY;
            return 1;
        }
        return 0;
    }

    @Implementation
    protected static synchronized int ctxCheckRecv() {
        if (state == WAIT_REPLY) {
            state = REPLY_READ;
            return 1;
        }
        return 0;
    }

    @Implementation
    protected static synchronized int setSSLStateError() {
        state = FAILED;
        return 0;
    }

    /**
     * One handshake step: writes the client's record into buffer, or reads the gateway's answer
     * from it. Returns 0, or an alert code (40, handshake failure) for a wrong answer.
     */
    @Implementation
    protected static synchronized int async_connect(byte[] buffer, int[] length) {
        if (state == SEND_HELLO) {
            length[0] = record(HANDSHAKE, CLIENT_HELLO, CLIENT_HELLO.length, buffer);
            state = HELLO_READY;
        } else if (state == REPLY_READ) {
            if (length[0] < 5 || buffer[0] != HANDSHAKE) {
                return 40;
            }
            state = ESTABLISHED;
        }
        return 0;
    }

    @Implementation
    protected static int sendAlert(int level, int desc, byte[] pData, int[] pLen) {
        pLen[0] = record(ALERT, new byte[]{(byte) level, (byte) desc}, 2, pData);
        return 0;
    }

    @Implementation
    protected static int sslEncrypt(byte[] data, int len, byte[] out, int[] outLen) {
        if (len + 5 > out.length) {
            return -1;
        }
        outLen[0] = record(APPLICATION_DATA, data, len, out);
        return 0;
    }

    @Implementation
    protected static int sslDecrypt(byte[] data, int len, byte[] out, int[] outLen) {
        if (data[0] != APPLICATION_DATA) {
            return -1;
        }
        int bodyLength = ((data[3] & 0xFF) << 8) + (data[4] & 0xFF);
        if (bodyLength > out.length || bodyLength + 5 > data.length) {
            return -1;
        }
        System.arraycopy(data, 5, out, 0, bodyLength);
        outLen[0] = bodyLength;
        return 0;
    }

    @Implementation
    protected static int sslDecryptUdp(byte[] data, int len, byte[] out, int[] outLen) {
        return sslDecrypt(data, len, out, outLen);
    }

    private static int record(byte type, byte[] body, int length, byte[] out) {
        out[0] = type;
        out[1] = 1;
        out[2] = 1;
        out[3] = (byte) (length >> 8);
        out[4] = (byte) length;
        System.arraycopy(body, 0, out, 5, length);
        return length + 5;
    }

    @Implementation
    protected static int loadSM9() {
        return -1;
    }

    @Implementation
    protected static int setSM9Pwd(byte[] pwd, int pwdLen, byte[] randSend, int randSendLen) {
        return -1;
    }

    @Implementation
    protected static int simInit(String logDir) {
        return -1;
    }

    @Implementation
    protected static byte[] simSN() {
        return null;
    }

    @Implementation
    protected static String getDevName() {
        return null;
    }

    @Implementation
    protected static int enumDev(String pin) {
        return -1;
    }

    @Implementation
    protected static String getApp(String devName) {
        return null;
    }

    @Implementation
    protected static String getContainer(String devName, String application) {
        return null;
    }

    @Implementation
    protected static int qrcodeResult(String ip, int port, String username, String password, byte[] qrcode, int length) {
        return -1;
    }

    @Implementation
    protected static int ssoLoginEx(String ip, int port, String username, String password, byte[] ssoUrl, byte[] ssoRandom) {
        return -1;
    }
}
