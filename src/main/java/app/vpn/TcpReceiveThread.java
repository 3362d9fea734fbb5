/*
 * Reads TLS records from the tunnel's TCP channel and writes the decrypted packets to the VPN
 * interface output stream. selectLoop registers the channel for reads; on each readable event
 * readSslRecord calls back receiveData, which drops a four-byte prefix into buffer and calls
 * decryptAndWrite. closeSelector sets stopped and closes the selector, which ends the loop.
 * shutdown also interrupts the thread.
 */
package app.vpn;

import android.util.Log;

import cn.com.torrirex.fisecvpn.nativeLib;

import login.TunnelSocket;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

public class TcpReceiveThread extends Thread implements DataReceiver {
    protected boolean stopped = false;
    private String tag = "dataProcess";
    private byte[] buffer = new byte[1024 * 16];
    private int dataLength = 0;
    private Selector selector;
    FileOutputStream output;

    public TcpReceiveThread(FileOutputStream output) {
        this.output = output;
    }

    private void decryptAndWrite() {
        byte[] outDecryptData = new byte[1024 * 16];
        int[] outDecryptLen = new int[1];
        //数据解密
        int retGmsslDecrypt = nativeLib.sslDecrypt(buffer, dataLength, outDecryptData, outDecryptLen);
        // A failed decryption is logged and the packet is dropped, and the loop keeps running.
        if (retGmsslDecrypt != 0) {
            Log.e("GMSslDecryptDat ", "TCP DATA error: " + retGmsslDecrypt);
        } else {
            try {
                output.write(outDecryptData, 0, outDecryptLen[0]);
            } catch (IOException e) {
                e.printStackTrace();
                // A write failure on the interface stops the whole receive loop.
                closeSelector();
            }
        }
    }

    private void closeSelector() {
        stopped = true;
        if (selector != null) {
            try {
                // wakeup releases a select() that is blocking before the selector is closed.
                selector.wakeup();
                selector.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void selectLoop() throws IOException, InterruptedException {
        selector = Selector.open();
        SocketChannel channel = TunnelSocket.getChannel();
        int readLength = 0;
        // A channel must be non-blocking before it is registered with a selector, or register
        // throws.
        channel.configureBlocking(false);
        TunnelSocket.getChannel().register(selector, SelectionKey.OP_READ);

        // A select that returns 0, such as after wakeup, also ends the loop.
        while (selector.select() > 0 && !stopped) {
            Iterator<SelectionKey> it = selector.selectedKeys().iterator();
            while (it.hasNext() && !stopped) {
                SelectionKey key = it.next();
                if (key.isReadable()) {//tcp 客户端获取数据
                    //获取到sslrecord  数据长度
                    readLength = TunnelSocket.getInstance().readSslRecord(this);
                }
                // readLength keeps its last value across keys; only -1 from readSslRecord stops
                // the thread here.
                if (readLength == -1) {//读取失败 关闭管道 退出循环
                    TunnelSocket.getCallback().onMessage("receive SSL TCP packet error");
                    closeSelector();
                    break;
                }
            }
            it.remove();
        }
    }

    @Override
    public int receiveData(byte[] data, int length) {
        // length bytes are copied starting after the four-byte prefix, but only length − 4 are
        // decrypted; for example, length 104 copies data[4..108) and decrypts 100 bytes.
        System.arraycopy(data, 4, buffer, 0, length);
        dataLength = length - 4;
        //解密后发送出去
        decryptAndWrite();
        // Returns the size of the input passed to decryption, not the size of the decrypted
        // output.
        return dataLength;
    }

    /**
     * 关闭selector 停止线程
     */
    public void shutdown() {
        closeSelector();
        interrupt();
    }

    @Override
    public void run() {
        super.run();
        try {
            selectLoop();
        } catch (Exception e) {
            e.printStackTrace();
            TunnelSocket.getCallback().onMessage("revThread exception:" + e.getLocalizedMessage());
            // Any exception from the loop reports state 0 to the callback.
            TunnelSocket.getCallback().onStateChanged(0);
            closeSelector();
        }
        Log.e(tag, "onFmTcpRevThread exit!");
    }
}
