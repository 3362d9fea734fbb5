/*
 * Runs the client-side TLS handshake through the native library and carries its records over the
 * TunnelSocket connection. connect loads the native config, checks the IBC key files when that
 * suite is in use, frees and recreates the native context, and then loops while ctxCheckError
 * reports 0. Each pass feeds an incoming record into recvBuffer and recvLength through
 * receiveData, lets async_connect write its output into the same buffer, and sends that output
 * when ctxCheckSend asks for it. Only a final rst of 1 counts as success; any other value reports
 * failure, sets state -3 and closes the channel.
 */
package app.vpn;

import android.util.Log;

import cn.com.torrirex.fisecvpn.nativeLib;

import login.TunnelSocket;
import login.VpnConfig;

import java.io.File;

/**
 * 创建和管理ssl链接
 */

public class SslConnector implements DataReceiver {
    private static SslConnector sslConnector = null;
    /**
     * One 16 KiB buffer holds both the record just received and the bytes the native side produces
     * to send.
     */
    private byte[] recvBuffer = new byte[1024 * 16];
    /**
     * A one-element array, so the native calls can write a length back to Java.
     */
    private int[] recvLength = new int[1];

    private SslConnector() {
    }

    /**
     * 检查key文件是否存在
     *
     * @return true 存在 false 不存在
     */
    private boolean keyFilesExist() {
        // Both key paths must be non-null and both files must exist; either check failing gives
        // false.
        if (VpnConfig.getInstance().getSm9MasterKey() != null && VpnConfig.getInstance().getSm9UserKey() != null) {
            File signKey = new File(VpnConfig.getInstance().getSm9MasterKey());
            File encKey = new File(VpnConfig.getInstance().getSm9UserKey());
            if (signKey.exists() && encKey.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 单例对象
     *
     * @return SslConnector
     */
    public static SslConnector getInstance() {
        // Created lazily on the first call, with no locking.
        if (sslConnector == null) {
            sslConnector = new SslConnector();
        }
        return sslConnector;
    }

    /**
     * 连接ssl
     *
     * @param sslMode sslMode
     * @return 0 成功 -1 失败
     */
    public int connect(int sslMode) {
        String errMsg = null;
        // rst starts at 0, so an exception thrown before the loop leaves rst at 0 and leads to the
        // failure branch below.
        int rst = 0;

        try {
            TunnelSocket.getCallback().onMessage("开始协商");
            if (loadConfig(sslMode) != 0) {
                TunnelSocket.getCallback().onMessage("load config file error");
                throw new Exception();
            } else {
                nativeLib.setLogLevel(VpnConfig.logLevel);
            }

            if (VpnConfig.getInstance().usesIbcSm4Sm3()) {
                Log.i("sslCreateTag", "createSSL: isSM9 ");
                if (keyFilesExist() == false) {
                    // errMsg is set before throwing so the failure branch shows this message
                    // instead of the default one.
                    errMsg = "缺少key文件";
                    throw new Exception();
                }
                nativeLib.loadSM9();
            }
            TunnelSocket.getCallback().onMessage("加载配置文件");

            // Any earlier context is freed first, so each connect call starts a fresh handshake.
            nativeLib.sslFree();
            if (0 != nativeLib.createSSLCtx(sslMode)) {
                errMsg = "create SSL struct error";
                throw new Exception();
            }
            nativeLib.sslInit();
            // 握手进行中时 ctxCheckError 返回 0，结束后 1 表示成功
            while (0 == (rst = nativeLib.ctxCheckError())) {
                if (Thread.currentThread().isInterrupted()) {
                    errMsg = "inCreateSSL. currentThread isInterupted!";
                    throw new Exception();
                }
                if (0 != nativeLib.ctxCheckRecv()) {
                    // readTlsRecord calls back into receiveData, which fills recvBuffer and
                    // recvLength before async_connect reads them.
                    if ((rst = TunnelSocket.getInstance().readTlsRecord(this)) < 0) {
                        // A negative read leaves rst negative, so once the loop breaks the failure
                        // path runs.
                        nativeLib.setSSLStateError();
                        break;
                    }
                }
                rst = nativeLib.async_connect(recvBuffer, recvLength);
                if (0 != rst) {
                    // The alert is written into recvBuffer and sent to the peer before the loop
                    // ends.
                    nativeLib.sendAlert(rst, rst, recvBuffer, recvLength);
                    nativeLib.setSSLStateError();
                    TunnelSocket.getInstance().sendBytes(recvBuffer, recvLength[0]);
                    break;
                }
                if (0 != nativeLib.ctxCheckSend()) {
                    if ((rst = TunnelSocket.getInstance().sendBytes(recvBuffer, recvLength[0])) < 0) {
                        nativeLib.setSSLStateError();
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // For example, if sendBytes returns -1 the loop breaks with rst -1, which reports "协商失败"
        // unless errMsg was set, then sets state -3 and closes the channel.
        if (1 != rst) {
            if (errMsg == null) {
                errMsg = "协商失败";
            }

            TunnelSocket.getCallback().onMessage(errMsg);
            TunnelSocket.getCallback().onStateChanged(-3);
            TunnelSocket.getInstance().closeChannel(-1);
            return -1;
        } else {
            TunnelSocket.getCallback().onMessage("协商成功");
        }
        return 0;
    }


    /**
     * 实现接受数据的方法
     *
     * @param data   数据
     * @param length 长度
     * @return int
     */
    @Override
    public int receiveData(byte[] data, int length) {
        // length must not exceed recvBuffer's 16384 bytes, or the copy throws.
        System.arraycopy(data, 0, recvBuffer, 0, length);
        recvLength[0] = length;
        TunnelSocket.getCallback().onMessage("接收SSL 数据 长度：" + length);
        return length;
    }


    /**
     * 加载配置文件
     *
     * @param sslMode ssl Mode
     * @return 0 成功 非0 失败
     */
    public int loadConfig(int sslMode) {
        return nativeLib.loadConfig(VpnConfig.configFile, sslMode);
    }
}
