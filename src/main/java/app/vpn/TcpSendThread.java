/*
 * Reads packets from the VPN interface input stream, encrypts each one with the native library,
 * and sends it over the tunnel with a four-byte length prefix. run calls readAndSend again and
 * again until it returns a negative value, an exception occurs, or stopSending sets the volatile
 * stopped flag and interrupts the thread.
 */
package app.vpn;

import android.util.Log;

import cn.com.torrirex.fisecvpn.nativeLib;

import login.ByteConverter;
import login.TunnelSocket;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class TcpSendThread extends Thread {
    private String tag = "VPNServiceSendThread";
    private volatile boolean stopped = false;
    private FileInputStream input;

    public TcpSendThread(FileInputStream input) {
        this.input = input;
    }

    public void stopSending() {
        stopped = true;
        interrupt();
    }


    public int readAndSend() throws IOException {
        byte[] outDatBuffer = new byte[1024 * 16];
        byte[] encDatBuffer = new byte[1024 * 16];
        int[] encDatLen = new int[1];

        ByteBuffer packet = ByteBuffer.allocate(1024 * 16);
        int readCount = input.read(packet.array());

        // A read of zero or less skips encryption and is returned unchanged; -1 at end of stream
        // ends the run loop.
        if (readCount > 0 && !stopped) {
            //加密
            int nat_rst = nativeLib.sslEncrypt(packet.array(), readCount, encDatBuffer, encDatLen);
            if (nat_rst != 0) {
                // An encryption failure returns -1, which stops the send loop.
                return -1;
            }

            // Frame is the 4-byte length followed by the ciphertext; a 1400-byte ciphertext goes
            // out as 1404 bytes, and the ciphertext must not exceed 16380 bytes or the copy
            // throws.
            System.arraycopy(ByteConverter.lengthToBytes(encDatLen[0]), 0, outDatBuffer, 0, 4);
            System.arraycopy(encDatBuffer, 0, outDatBuffer, 4, encDatLen[0]);
            int len = encDatLen[0] + 4;
            // The result of sendBytes becomes writeCount in run, so a negative send result ends
            // the thread.
            readCount = TunnelSocket.getInstance().sendBytes(outDatBuffer, len);
        }
        return readCount;
    }

    @Override
    public void run() {
        Log.i(tag, "run: onTcpSendThread run");
        int writeCount = 0;
        do {
            try {
                writeCount = readAndSend();
            } catch (Exception ex) {
                Log.e(tag, "Exception from send thread: " + ex);
                TunnelSocket.getCallback().onMessage(" VPNServiceSendThread Exception from send thread:" + ex.getLocalizedMessage());
                ex.printStackTrace();
                stopped = true;
            }
        } while (writeCount >= 0 && !stopped);
        Log.e(tag, "fmTcpSendThread exit!");
    }
}
