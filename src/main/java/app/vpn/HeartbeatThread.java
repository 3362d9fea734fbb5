/*
 * Sends a UDP keep-alive datagram at a fixed interval over a channel the caller supplies. run
 * resolves the server address and UDP port from VpnConfig once, then loops: it sends the first
 * four bytes of the session key and sleeps for the configured interval. The shared failed flag
 * ends the loop on a non-positive port, a send that throws or returns zero or less, or an
 * interrupt during the sleep.
 */
package app.vpn;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

import login.VpnConfig;

/**
 * 心跳包发送的线程
 */
public class HeartbeatThread extends Thread {
    private boolean failed;
    private int port;
    private String host;
    private DatagramChannel channel;
    private SocketAddress address;


    public HeartbeatThread(DatagramChannel channel) {
        failed = false;

        this.channel = channel;
    }

    /**
     * 配置port 和 地址
     *
     * @return 0
     */
    private int resolveTarget() {
        port = VpnConfig.getInstance().getUdpPort();
        if (port <= 0) {
            // With no usable port, address stays unset and the loop in run never starts.
            failed = true;
            return 0;
        }
        host = VpnConfig.getInstance().getServerAddress();
        address = new InetSocketAddress(host, port);
        return 0;
    }

    /**
     * 发送心跳包
     *
     * @return int
     */
    private int sendKeepAlive() {
        int ret = -1;
        try {
            // Only the first four key bytes are sent; wrap with offset 0 and length 4 throws if
            // the key is shorter, and that is not an IOException caught here.
            ByteBuffer bb = ByteBuffer.wrap(VpnConfig.getInstance().getSessionKey(), 0, 4);
            ret = channel.send(bb, address);
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
        }
        return ret;
    }

    @Override
    public void run() {
        resolveTarget();
        //用户打开  定时任务
        while (!failed) {
            // A zero return, which a non-blocking channel gives when it cannot send right away,
            // counts as failure just like an error.
            if (sendKeepAlive() > 0) {
                try {
                    // The interval is in seconds, so 30 becomes a 30000 ms sleep.
                    Thread.sleep(VpnConfig.getInstance().getHeartbeatInterval() * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    failed = true;
                }
            } else {
                failed = true;
                break;
            }
        }
    }
}
