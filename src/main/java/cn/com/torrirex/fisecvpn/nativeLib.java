/*
 * Declares static entry points into a native library, all implemented in native code: SSL context
 * setup and teardown, encrypting and decrypting buffers, device and SIM queries, SM9 and SM4
 * operations, and connection checks. The static block loads the library when the class is first
 * initialized, so it is in place before any of these methods can run. If it cannot be loaded, that
 * first use fails with an error instead of reaching a native method.
 */
package cn.com.torrirex.fisecvpn;

public class nativeLib {
    public native static int ctxCheckSend();    //检查是否存在待发送的数据

    public native static int ctxCheckRecv();   //检查是否有接收到的数据可以使用

    public native static int ctxCheckError();  //检查连接是否发生错误

    public native static int qrcodeResult(String qrcode, int result, String username, String password,
                                          byte[]randSend,int randLen);    //二维码扫码结果

    public native static int loadSM9();  // 加载sm9

    public native static int setSM9Pwd(byte[] Pwd, int nLenOfPwd, byte[] RandSend, int randSendLen);

    public native static int loadConfig(String hostName, int port);

    public native static int sslInit();

    public native static int sslFree();

    //创建ssl环境
    public native static int createSSLCtx(int nLogType);

    //设置ssl环境错误
    public native static int setSSLStateError();

    /**
     * Java passes ints by value, so the int[] parameters give native code a place to write a
     * number that the caller can read after the call returns.
     */
    public native static int sslEncrypt(byte[] data, int len, byte[] out, int[] outLen);

    public native static int sslDecrypt(byte[] data, int len, byte[] out, int[] outLen);

    public native static int sslDecryptUdp(byte[] data, int len, byte[] out, int[] outLen);

    public native static String getDevName();

    public native static int enumDev(String application);

    public native static int simInit(String pwd);

    public native static String getContainer(String nType,String application);

    public native static int sendAlert(int level, int desc, byte[] pData, int[] pLen);

    public native static int WriteCertAndKeyData(byte[] pData, int pLen);

    public native static byte[] simSN();

    public native static String getApp(String pwd);

    public native static int setLogLevel(int level);

    public native static int sm4_enc(String text, byte[] enc, int enclen);

    public native static int sm4_dec(String text, byte[] enc);

    public native static int ssoLoginEx(String srcData, int srcLen, String signVid, String container, byte[] byteOut, byte[]nonce);

    public native static int async_connect(byte[] uri, int[] nTime);

    static {
        // System.loadLibrary maps the name to the platform file name, such as libnative-lib.so on
        // Android, and throws UnsatisfiedLinkError if that file cannot be found.
        System.loadLibrary("native-lib");
    }
}
