/*
 * Owns the single TCP SocketChannel to the server, held in static fields shared with the
 * singleton, and reads framed records from it into a reusable 32 KB buffer. Calls are expected in
 * order: openChannel makes a non-blocking channel, and connect polls until the connection
 * completes, then switches to blocking mode. The record readers and write or sendBytes come next,
 * with closeChannel last. Failures come back as negative codes, such as -1001 for a channel that
 * is not open, each with a text message sent to the callback.
 */
package login;

import android.util.Log;

import cn.com.torrirex.fisecvpn.GlobalData;
import cn.com.torrirex.fisecvpn.ServiceCallback;
import transport.DataSink;
import app.vpn.DataReceiver;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class TunnelSocket {
    private static TunnelSocket instance;
    private static SocketChannel channel;
    private static ServiceCallback callback;
    private static String logTag = "fmSockeTag";

    private ByteBuffer buffer = ByteBuffer.allocate(2048*16);
    private int lastWriteCount = 0;
    private int connectionState = 0;

    private TunnelSocket() {

    }

    /**
     * Each record is read to the start of the array, so receivers can take it from offset 0.
     * readFully replaces this limit before reading.
     */
    private void resetBuffer() {
        buffer.position(0);
        buffer.limit(0x4000);
    }

    public static void setCallback(ServiceCallback callback) {
        TunnelSocket.callback = callback;
    }

    /**
     * Installs a no-op callback when none is set, so the error paths can report without null
     * checks.
     */
    public static ServiceCallback getCallback() {
        if (callback == null) {
            callback = new ServiceCallback() {
                @Override
                public void onStateChanged(int state) {

                }

                @Override
                public void onMessage(String message) {

                }

                @Override
                public void onError(int errorId) {

                }
            };
        }

        return callback;
    }

    // 阻塞读取指定字节数，超出缓冲区容量或读到流结束返回-1
    private int readFully(int readed) throws IOException, InterruptedException {
        // Appends exactly readed bytes at the current position and moves past them. Setting the
        // limit to the end of the wanted span keeps a read from taking bytes of the next record. A
        // zero-byte read, as on a non-blocking channel, waits 200 ms and retries. End of stream,
        // or a request larger than the space left, gives -1.
        int pos = buffer.position();
        if (readed < 0 || readed > buffer.capacity() - pos) {
            return -1;
        }
        buffer.limit(pos + readed);

        int cnt = 0;

        while (cnt < readed) {
            int i = channel.read(buffer);
            if (i < 0) {
                return -1;
            } else if (i == 0) {
                Thread.sleep(200);
            } else {
                cnt += i;
            }
        }

        buffer.position(pos + cnt);
        return cnt;
    }

    public static TunnelSocket getInstance() {
        if (instance == null) {
            instance = new TunnelSocket();
        }

        return instance;
    }

    public static SocketChannel getChannel() {
        return channel;
    }

    public int readChunk(int recv_len, DataSink tunnel) throws IOException, InterruptedException {
        resetBuffer();

        int n = readFully(recv_len);

        if (n < 0) {
            return -1;
        }

        tunnel.pushData(buffer.array(), n);

        return 0;
    }

    public int readTlsRecord(DataReceiver tunnel) throws IOException, InterruptedException {
        resetBuffer();

        int recv_len = 5;

        int n = readFully(recv_len);

        if (n != 5) {
            return -1;
        }

        // Header bytes 3 and 4 hold a big-endian body length. Bytes 01 00 give 256, so the
        // receiver gets 5 + 256 = 261 bytes. A length above 32763 does not fit after the header,
        // so readFully returns -1.
        int tls_len = ((buffer.array()[3] & 0xFF) << 8) + (buffer.array()[4] & 0xFF);

        if (tls_len <= 0) {
            return -1;
        }

        n = readFully(tls_len);

        if (n != tls_len) {
            return -1;
        }

        tunnel.receiveData(buffer.array(), recv_len + tls_len);

        return 0;
    }

    /**
     * openChannel must have run first, since channel is used here without a null check.
     */
    public int connect(String host, int port) {
        if (channel.isOpen()) {
            InetSocketAddress socketAddress = new InetSocketAddress(host, port);
            try {
                channel.connect(socketAddress);
                // connectTimeout seconds become a count of 100 ms polls: 10 seconds gives 100
                // polls.
                int waitCnt = GlobalData.connectTimeout * 1000 / 100;

                for (int i = 0; i < waitCnt; i++) {
                    boolean finish = channel.finishConnect();
                    if (finish) {
                        //TCP连接建立后,channel 再次设为阻塞模式
                        channel.configureBlocking(true);
                        return 0;
                    } else {
                        Thread.sleep(100);
                    }
                }

                Log.i("fmSockChannelTag", "connectServer:channelClose1 ");
                getCallback().onMessage("连接服务器超时");
                closeChannel(0);
                return -1004;
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("fmSockChannelTag", "connectServer:channelClose2 ");
                getCallback().onMessage(e.getLocalizedMessage());
                closeChannel(0);
                return -1003;
            }
        } else {
            getCallback().onMessage("channel not open");
            return -1001;
        }
    }

    /**
     * One write may send only part of the buffer, so it loops until nothing remains. A write that
     * reports zero or fewer bytes counts as failure and returns -1005.
     */
    public int write(ByteBuffer buffer) {
        if (channel != null && channel.isConnected() && channel.isOpen()) {
            try {
                while(buffer.hasRemaining()) {
                    this.lastWriteCount = channel.write(buffer);
                    if (this.lastWriteCount <= 0) {
                        this.getCallback().onMessage("write2server fail:" + this.lastWriteCount);
                        throw new Exception();
                    }
                }

                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                this.getCallback().onMessage("write2server exception" + e.getLocalizedMessage());
                return -1005;
            }
        } else {
            this.getCallback().onMessage("write2server channel not open");
            return -1001;
        }
    }

    public int sendBytes(byte[] data, int count) {
        ByteBuffer buffer = ByteBuffer.wrap(data, 0, count);
        return write(buffer);
    }

    /**
     * Only type 1 tells the callback that the state is now 0; other types close silently. channel
     * becomes null, so openChannel must run again before the next connect.
     */
    public void closeChannel(int type) {
        connectionState = 0;

        if (channel != null) {
            Log.i(logTag, "channelClose: ");

            try {
                channel.socket().close();
                channel.close();
                channel = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (type == 1) {
            getCallback().onStateChanged(0);
        }
    }

    public int readSslRecord(DataReceiver tunnel) throws IOException, InterruptedException {
        resetBuffer();

        int ibsc_len = 9;
        int n = readFully(ibsc_len);
        if (n != ibsc_len) {
            return -1;
        }

        // This header is 9 bytes, with the body length big-endian in bytes 7 and 8, and the body
        // is appended right after it. Unlike readTlsRecord, a zero length passes, because
        // readFully(0) returns 0.
        int tls_len = ((buffer.array()[7] & 0xFF) << 8) + (buffer.array()[8] & 0xFF);
        n = readFully(tls_len);

        if (n != tls_len) {
            return -1;
        }

        this.getCallback().onMessage("receive ssl packet " + buffer.array()[0] + " " + buffer.array()[0] + " " + buffer.array()[0]);
        tunnel.receiveData(buffer.array(), tls_len + 5);

        return 0;
    }

    public int openChannel() {
        try {
            if (channel != null) {
                try {
                    channel.socket().close();
                    channel.close();
                    channel = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            channel = SocketChannel.open();
            channel.configureBlocking(false);

            // The socket read timeout is the heartbeat interval times 1000: the default 5 gives
            // 5000 ms.
            int socketTime = VpnConfig.getInstance().getHeartbeatInterval() * 1000;
            channel.socket().setKeepAlive(true);
            channel.socket().setSoTimeout(socketTime);

            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1002;
        }
    }
}
