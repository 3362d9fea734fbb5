/*
 * Receives encrypted datagrams on a UDP channel bound to the same local port number as the
 * tunnel's TCP socket, decrypts them and writes the plaintext to the VPN interface. run opens the
 * channel, starts a HeartbeatThread on it, and then receiveLoop handles readable events until
 * stopped is set. Afterwards the channel is closed and the heartbeat thread is interrupted.
 * packetBuffer, buffer, decryptBuffer and lengthHolder are reused for every packet, so only this
 * thread touches them.
 */
package app.vpn;

import cn.com.torrirex.fisecvpn.nativeLib;

import login.ByteConverter;
import login.TunnelSocket;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;

/**
 * udp接收线程..
 */
public class UdpReceiveThread extends Thread {
    private DatagramChannel channel = null;
    /**
     * Room for a 16 KiB payload plus the four-byte length prefix.
     */
    private ByteBuffer packetBuffer = ByteBuffer.allocate(1024 * 16 + 4);
    private volatile boolean stopped = false;
    private Thread heartbeatThread = null;
    private byte[] buffer = new byte[1024 * 16];
    private byte[] decryptBuffer = new byte[1024 * 16];
    private int[] lengthHolder = new int[1];
    private FileOutputStream output;

    public UdpReceiveThread(FileOutputStream output) {
        this.output = output;
    }

    public void shutdown() {
        stopped = true;
        interrupt();
    }

    private int receivePacket() throws IOException {
        packetBuffer.clear();
        SocketAddress address = channel.receive(packetBuffer);
        // On a non-blocking channel, receive returns null when no datagram is waiting; that case
        // is reported as -1.
        if (address == null) {
            return -1;
        }
        //如果返回的是vip
        if (packetBuffer.position() < 16) {
            TunnelSocket.getCallback().onMessage("UDP 穿透接收 返回VIP " + address.toString());
        } else {
            // The first four bytes give the payload length. It must be positive, fit within the
            // bytes received after the prefix, and fit buffer; a 100-byte datagram allows at most
            // 96. Otherwise the packet is dropped.
            int dataLen = ByteConverter.readLength(packetBuffer.array(), 0);
            if (dataLen <= 0 || dataLen > packetBuffer.position() - 4 || dataLen > buffer.length) {
                return -1;
            }
            System.arraycopy(packetBuffer.array(), 4, buffer, 0, dataLen);
            decryptAndWrite(buffer, dataLen);
        }
        return 0;
    }

    //解密  并发送出去
    private void decryptAndWrite(byte[] data, int dataLen) throws IOException {
        // Reset to the output capacity before each call, so a length left over from the previous
        // packet is not carried into this one.
        lengthHolder[0] = 1024 * 16;
        int retCode = nativeLib.sslDecryptUdp(data, dataLen, decryptBuffer, lengthHolder);
        if (retCode != 0) {
            // A decryption failure is only reported; the packet is dropped and the loop goes on.
            TunnelSocket.getCallback().onMessage("GMSslDecryptDat UDP DATA error: " + retCode);
        } else {
            output.write(decryptBuffer, 0, lengthHolder[0]);
        }
    }

    private void receiveLoop() throws IOException {
        Selector selector = Selector.open();
        try {
            channel.register(selector, SelectionKey.OP_READ);
            while (selector.select() > 0 && !stopped) {
                Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();
                while (iterator.hasNext() && !stopped) {
                    SelectionKey key = iterator.next();

                    if (key.isValid() && key.isReadable()) {
                        //获取数据，出错时丢弃该数据包
                        receivePacket();
                    }
                    // Each handled key is removed so the next select does not return it again.
                    iterator.remove();
                }
            }
        } finally {
            // The selector is closed even when receiving throws.
            selector.close();
        }
    }

    private int openChannel() {
        try {
            channel = DatagramChannel.open();
            // Binds to the TCP socket's local port number, so TCP and UDP traffic share the same
            // client port.
            channel.socket().bind(new InetSocketAddress(TunnelSocket.getChannel().socket().getLocalPort()));
            channel.configureBlocking(false);
            heartbeatThread = new HeartbeatThread(channel);
            heartbeatThread.start();
        } catch (IOException e) {
            e.printStackTrace();
            TunnelSocket.getCallback().onMessage("UDP接收线程 初始化失败");
            return -1;
        }
        return 0;
    }

    @Override
    public void run() {
        if (openChannel() == 0) {
            try {
                receiveLoop();
            } catch (IOException e) {
                e.printStackTrace();
                TunnelSocket.getCallback().onMessage("UDP 接收数据异常");
            } finally {
                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Interrupting the heartbeat during its sleep sets its failed flag; with the
                // channel already closed, its next send also fails.
                heartbeatThread.interrupt();
            }
        }
    }
}
