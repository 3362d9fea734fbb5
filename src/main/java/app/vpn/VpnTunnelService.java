/*
 * Android VpnService that builds the TUN interface from VpnConfig and LoginSession data and runs
 * the packet threads over it. startVpn checks and protects the tunnel's TCP socket. It then calls
 * establishTunnel to build the interface with its address, routes, search domains and per-app
 * rules. Finally startThreads starts the TCP send and receive threads, plus the UDP receiver when
 * a UDP port is set, all on the same interface descriptor. stopVpn, onDestroy and closeTunnel tear
 * down threads and/or the descriptor. tunnelFd and builder are static. State codes sent to the
 * callback are 1 for started, -1 for a socket problem and -2 for an interface setup failure.
 */
package app.vpn;

import android.app.PendingIntent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import login.LoginSession;
import login.TunnelSocket;
import login.VpnConfig;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;

/**
 * VPN代理
 */
public class VpnTunnelService extends VpnService {
    private static String logTag = "fmVpnServiceTag";
    private static ParcelFileDescriptor tunnelFd;
    private static Builder builder;//vpn服务
    private PendingIntent configureIntent;
    private TcpSendThread sendThread;//发送线程
    private TcpReceiveThread receiveThread;//接收线程
    private UdpReceiveThread udpReceiveThread;//udp接收线程


    /**
     * 创建隧道 协议路由转发
     */
    private int establishTunnel() {
        // Any interface from an earlier call is closed first, so only one descriptor stays open.
        if (tunnelFd != null) {
            try {
                tunnelFd.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                tunnelFd = null;
            }
        }

        builder = new Builder();
        builder.setMtu(1500);

        Log.i(logTag, "vip:" + VpnConfig.getInstance().getVirtualIp() + ",netmask:" + VpnConfig.getInstance().getNetmask());
        builder.addAddress(VpnConfig.getInstance().getVirtualIp(), VpnConfig.getInstance().getNetmask());
        if (!VpnConfig.getInstance().isEnabled()) {
            builder.addAddress("::" + VpnConfig.getInstance().getVirtualIp(), 96);
        }
        TunnelSocket.getCallback().onMessage("用户虚拟IP： " + VpnConfig.getInstance().getVirtualIp() + "/" + VpnConfig.getInstance().getNetmask());

        try {
            // getAddresses and getCodes are parallel lists paired by index; if codes is shorter,
            // get throws, which the catch below turns into -1.
            for (int i = 0; i < LoginSession.getInstance().getAddresses().size(); i++) {
                builder.addRoute(LoginSession.getInstance().getAddresses().get(i), LoginSession.getInstance().getCodes().get(i));
                TunnelSocket.getCallback().onMessage("用户分配资源：" + LoginSession.getInstance().getAddresses().get(i) + "/" + LoginSession.getInstance().getCodes().get(i));
            }
            for (String s : LoginSession.getInstance().getNames()) {
                builder.addSearchDomain(s);
            }

            // A blocking descriptor makes reads in TcpSendThread wait for a packet instead of
            // returning 0.
            builder.setBlocking(true);
            ArrayList<String> allowedApps = VpnConfig.getInstance().getAllowedApps();
            ArrayList<String> disallowedApps = VpnConfig.getInstance().getDisallowedApps();

            // Either list may be null. Android throws if both allowed and disallowed apps are set,
            // and the catch below turns that into -1.
            if (allowedApps != null) {
                for (String app : allowedApps) {
                    builder.addAllowedApplication(app);
                }
            }
            if (disallowedApps != null) {
                for (String app : disallowedApps) {
                    builder.addDisallowedApplication(app);
                }
            }
            tunnelFd = builder.
                    setSession("FLink VPN TUNNEL " + getPackageName())
                    .setConfigureIntent(configureIntent)
                    .establish();

        } catch (Exception ex) {
            TunnelSocket.getCallback().onMessage("establishException! : " + ex.getLocalizedMessage());
            return -1;
        }
        // establish returns null when the app is not prepared for VPN use or its permission was
        // revoked.
        if (tunnelFd == null) {
            TunnelSocket.getCallback().onMessage("establishException! : establish returned null");
            return -1;
        }
        Log.i(logTag, "builderEstablished...");
        protect(tunnelFd.getFd());
        Log.i(logTag, "protectfinished！");
        return 0;
    }

    private void startThreads() {
        /* 3、启动接发线程 */
        Log.i(logTag, "startService: 1");
        // shutdown and stopSending only signal the old threads and do not wait for them, so they
        // may still be finishing when the new ones start.
        if (receiveThread != null) {
            receiveThread.shutdown();
        }
        if (sendThread != null) {
            sendThread.stopSending();
        }
        if (udpReceiveThread != null) {
            udpReceiveThread.shutdown();
        }

        // The TCP and UDP receivers each open their own output stream, and the sender its input
        // stream, on the same interface descriptor.
        receiveThread = new TcpReceiveThread(new FileOutputStream(tunnelFd.getFileDescriptor()));
        receiveThread.start();

        sendThread = new TcpSendThread(new FileInputStream(tunnelFd.getFileDescriptor()));
        sendThread.start();
        Log.i(logTag, "startService: 2");
        /* 4、启动udp 线程 */
        if (VpnConfig.getInstance().getUdpPort() != 0) {
            udpReceiveThread = new UdpReceiveThread(new FileOutputStream(tunnelFd.getFileDescriptor()));
            udpReceiveThread.start();
        }

        TunnelSocket.getCallback().onStateChanged(1);
    }

    public void startVpn() {
        TunnelSocket.getCallback().onMessage("开启VPN 服务");
        Socket socket = TunnelSocket.getInstance().getChannel().socket();

        if (socket == null || socket.isInputShutdown() || socket.isOutputShutdown()) {
            TunnelSocket.getCallback().onMessage("socket error!");
            TunnelSocket.getCallback().onStateChanged(-1);
        } else {
            /* 0、VPNservice对socket保护  */
            if (!protect(socket)) {
                TunnelSocket.getCallback().onMessage("protect sock 异常 连接不稳定");
                TunnelSocket.getCallback().onStateChanged(-1);
                return;
            }
            /* 1、建立隧道 */
            if (0 != establishTunnel()) {
                TunnelSocket.getCallback().onMessage("VPN service 绑定参数失败");
                // stopVpn also closes the TunnelSocket channel before state -2 is reported.
                stopVpn();
                TunnelSocket.getCallback().onStateChanged(-2);
                return;
            }
            /* 2、隧道创建完毕后启动线程 */
            startThreads();
        }
    }

    /**
     * 关闭vpn
     */
    public void stopVpn() {
        TunnelSocket.getCallback().onMessage(logTag + ": " + "onClearVpnService!");
        try {
            if (sendThread != null) {
                sendThread.stopSending();
            }
            if (receiveThread != null) {
                receiveThread.shutdown();
            }
            if (udpReceiveThread != null) {
                udpReceiveThread.shutdown();
            }
            if (tunnelFd != null) {
                tunnelFd.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The channel is closed in finally, so it closes even if stopping a thread or closing
            // the descriptor throws.
            TunnelSocket.getInstance().closeChannel(-1);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Unlike stopVpn, this does not close the TunnelSocket channel.
        super.onDestroy();
        if (receiveThread != null) {
            receiveThread.shutdown();
        }
        if (sendThread != null) {
            sendThread.stopSending();
        }
        if (udpReceiveThread != null) {
            udpReceiveThread.shutdown();
        }
        if (tunnelFd != null) {
            try {
                tunnelFd.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                tunnelFd = null;
            }
        }
    }

    protected void closeTunnel() {
        try {
            if (tunnelFd != null) {
                tunnelFd.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The service stops itself after closing the descriptor; the worker threads are not
        // signalled here.
        stopSelf();
    }
}
