// Stand-in for the VPN gateway (the SSL VPN server the app logs in to and tunnels through), which
// can't be had here. It listens on 127.0.0.1 only and speaks the framing of params.LoginConnector
// and of the nativeLib stand-in: it checks the login the app sends (account/password, or phone +
// SMS code it issued itself), gives each user a virtual address of its own and answers with it and
// the resource routes; then it answers the handshake record and takes the tunnel's frames.
// Start: java vpngateway.VpnGateway [port] [user:password ...] [phone ...]
package vpngateway;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnGateway implements Closeable {
    private static final int LOGIN_ACCOUNT = 1;
    private static final int LOGIN_SIM = 2;
    private static final int LOGIN_PHONE = 3;
    private static final int REQUEST_SMS = 4;

    /** A resource network the users may reach, with the web pages below it. */
    public static class Resource {
        final String domain;
        final String address;
        final int prefix;
        final String title;
        final List<String[]> pages = new ArrayList<>();

        public Resource(String domain, String address, int prefix, String title) {
            this.domain = domain;
            this.address = address;
            this.prefix = prefix;
            this.title = title;
        }

        public Resource page(String name, String url) {
            pages.add(new String[]{name, url});
            return this;
        }
    }

    private final ServerSocket server;
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> phones = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> virtualIps = new ConcurrentHashMap<>();
    private final List<Resource> resources = new CopyOnWriteArrayList<>();
    private final List<Socket> tunnels = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextHost = 2;
    private volatile int logins;
    private volatile int tunnelFrames;

    public VpnGateway(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "vpn-gateway");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static void main(String[] args) throws Exception {
        VpnGateway gateway = new VpnGateway(args.length > 0 ? Integer.parseInt(args[0]) : 8444);
        for (int i = 1; i < args.length; i++) {
            int colon = args[i].indexOf(':');
            if (colon > 0) {
                gateway.addAccount(args[i].substring(0, colon), args[i].substring(colon + 1));
            } else {
                gateway.addPhone(args[i], args[i]);
            }
        }
        gateway.addResource(new Resource("corp.local", "10.10.0.0", 16, "内网办公").page("OA", "http://10.10.1.5/oa"));
        System.out.println("VPN gateway on 127.0.0.1:" + gateway.getPort());
        Thread.currentThread().join();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void addAccount(String user, String password) {
        accounts.put(user, password);
    }

    /** A phone number that may log in by SMS code, as the given user. */
    public void addPhone(String phone, String user) {
        phones.put(phone, user);
    }

    public void addResource(Resource resource) {
        resources.add(resource);
    }

    /** The code last sent to this phone (what the SMS platform delivers), or null. */
    public String sentCode(String phone) {
        return smsCodes.get(phone);
    }

    public String virtualIp(String user) {
        return virtualIps.get(user);
    }

    public int getLogins() {
        return logins;
    }

    public int getTunnelFrames() {
        return tunnelFrames;
    }

    /** Drops every open tunnel, as a gateway restart or a network loss does. */
    public void dropTunnels() {
        for (Socket socket : tunnels) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        tunnels.clear();
    }

    @Override
    public void close() throws IOException {
        dropTunnels();
        server.close();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread worker = new Thread(() -> serve(socket), "vpn-gateway-client");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            byte[] request = new byte[in.readInt()];
            in.readFully(request);
            DataInputStream fields = new DataInputStream(new java.io.ByteArrayInputStream(request));
            int operation = fields.readInt();
            boolean ipv4 = fields.readInt() == 4;
            if (operation == REQUEST_SMS) {
                int error = sendCode(readField(fields));
                out.writeInt(8);
                out.writeInt(error == 0 ? 0 : 1);
                out.writeInt(error);
                out.flush();
                return;
            }
            String user;
            int error;
            String first = readField(fields);
            String second = readField(fields);
            if (operation == LOGIN_ACCOUNT) {
                user = first;
                error = !accounts.containsKey(first) ? 2 : !accounts.get(first).equals(second) ? 6 : 0;
            } else if (operation == LOGIN_PHONE) {
                user = phones.get(first);
                error = checkCode(first, second);
            } else {
                user = null;
                error = operation == LOGIN_SIM ? 5 : 1;
            }
            if (error != 0) {
                out.writeInt(8);
                out.writeInt(1);
                out.writeInt(error);
                out.flush();
                return;
            }
            byte[] answer = loginAnswer(user, ipv4);
            out.writeInt(answer.length);
            out.write(answer);
            out.flush();
            logins++;
            tunnels.add(s);
            handshake(in, out);
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                tunnelFrames++;
            }
        } catch (IOException e) {
            // the client left or the tunnel was dropped
        }
    }

    private static String readField(DataInputStream in) throws IOException {
        byte[] value = new byte[in.readInt()];
        in.readFully(value);
        return new String(value, StandardCharsets.UTF_8);
    }

    /** Error codes as the app reads them: 1 unknown user, 2 bad phone number. */
    private int sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return 2;
        }
        if (!phones.containsKey(phone)) {
            return 1;
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return 0;
    }

    /** 1 unknown user, 2 bad phone number, 5 no code for this phone, 6 bad code format, 7 wrong code. */
    private int checkCode(String phone, String code) {
        if (!phone.matches("1\\d{10}")) {
            return 2;
        }
        if (!phones.containsKey(phone)) {
            return 1;
        }
        String sent = smsCodes.get(phone);
        if (sent == null) {
            return 5;
        }
        if (code == null || !code.matches("\\d{6}")) {
            return 6;
        }
        if (!sent.equals(code)) {
            return 7;
        }
        smsCodes.remove(phone);
        return 0;
    }

    private synchronized String assignVirtualIp(String user) {
        return virtualIps.computeIfAbsent(user, u -> "10.8.0." + nextHost++);
    }

    private byte[] loginAnswer(String user, boolean ipv4) throws IOException {
        int addressLength = ipv4 ? 16 : 128;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        out.writeInt(24);
        out.write(fixed(assignVirtualIp(user), 16));
        out.writeInt(resources.size());
        for (Resource r : resources) {
            out.write(fixed(r.domain, 16));
            out.write(fixed(r.address, addressLength));
            out.writeInt(r.prefix);
            byte[] title = r.title.getBytes(StandardCharsets.UTF_8);
            out.writeInt(title.length);
            out.write(title);
        }
        out.writeInt(0);
        byte[] sessionRandom = new byte[32];
        random.nextBytes(sessionRandom);
        out.write(sessionRandom);
        out.writeInt(0);
        out.writeInt(resources.size());
        for (Resource r : resources) {
            ByteArrayOutputStream pageBytes = new ByteArrayOutputStream();
            DataOutputStream pages = new DataOutputStream(pageBytes);
            for (String[] page : r.pages) {
                byte[] name = page[0].getBytes(StandardCharsets.UTF_8);
                byte[] url = page[1].getBytes(StandardCharsets.UTF_8);
                pages.writeInt(name.length);
                pages.write(name);
                pages.writeInt(url.length);
                pages.write(url);
            }
            out.writeInt(32 + pageBytes.size());
            out.write(fixed(r.address, 32));
            out.write(pageBytes.toByteArray());
        }
        return bytes.toByteArray();
    }

    private static byte[] fixed(String text, int length) {
        byte[] field = new byte[length];
        byte[] value = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(value, 0, field, 0, Math.min(value.length, length));
        return field;
    }

    /** Reads the client's handshake record and answers with one of its own. */
    private static void handshake(DataInputStream in, DataOutputStream out) throws IOException {
        byte[] header = new byte[5];
        in.readFully(header);
        byte[] body = new byte[((header[3] & 0xFF) << 8) + (header[4] & 0xFF)];
        in.readFully(body);
        if (header[0] != 22) {
            throw new IOException("not a handshake record");
        }
        byte[] hello = "ServerHello".getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{22, 1, 1, 0, (byte) hello.length});
        out.write(hello);
        out.flush();
    }
}
