/*
 * Lets local clients drive a SIM-based secure element over plain-text commands on loopback TCP
 * ports. The constructor starts three listener threads and asks for the secure-element service,
 * which arrives later through ServiceCallback. Port 9004 handles commands that enumerate the
 * reader, open or close a logical channel, and send hex APDUs. Port 9005 keeps a time-limited lock
 * flag, and port 9006 returns the last APDU reply. Service, session and channel are shared state,
 * guarded by a common string monitor, and an APDU needs an open channel, so a client enumerates or
 * opens before sending one.
 */
package app.iccard;

import android.app.Application;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import session.SeChannel;
import session.SeService;
import session.SeSession;
import session.ServiceSession;

public class SeCardManager {

    /**
     * Held only around the switch-delay check at the start of transmitApduT0; the card exchange
     * that follows runs under the shared string monitor instead.
     */
    private static final Object apduLock = new Object();

    /**
     * Taken by the port 9004 handler for a whole command and its reply, and by the port 9006
     * handler while it writes lastResult, so a "Get Last" request waits for any command in
     * progress.
     */
    private static final Object socketLock = new Object();

    /**
     * Application identifier that connect() passes to session.connect when it opens the logical
     * channel; every APDU sent later goes through the channel opened for it.
     */
    private static final byte[] aidBytes = new byte[]{(byte) 0xa0, 0x00, 0x00, 0x00, (byte) 0x87, 0x10, 0x02, -1, (byte) 0x86, -1, -1, (byte) 0x89, -1, -1, -1, -1};

    private static SeCardManager instance = null;

    /**
     * Read and changed only inside transmitApduT0 under apduLock; together with delayDone it
     * decides whether a one-second sleep comes before the exchange.
     */
    private boolean lifeSwitchPending = true;

    private boolean delayDone = true;

    /**
     * Filled in by ServiceCallback; while it is null or reports not connected, enumDevice, connect
     * and transmitApduT0 all return -1.
     */
    private SeService seService;

    /**
     * Set by enumDevice and cleared by resetSession; while it is non-null, enumDevice returns 0 at
     * once without checking the reader again.
     */
    private SeSession session;

    /**
     * Opened by connect() and nulled by disconnect() or a failed reopen; transmitApduT0 sends
     * every command through it.
     */
    private SeChannel channel;

    /**
     * Name of the reader chosen by enumDevice; it is added after "BhaKey0" in the EnumDev success
     * reply.
     */
    private String simName;
    /**
     * Reply text of the most recent BhaKeyApdu command, success or "BhaKey1"; it stays null until
     * the first APDU command, so port 9006 prints the text "null" before then.
     */
    private String lastResult = null;

    /**
     * Takes the service handed over by SeService once it is bound, and uses the same monitor as
     * the methods that read seService.
     */
    private class ServiceCallback implements SeService.SeServiceCallback {
        private ServiceCallback() {
        }

        @Override
        public void onServiceConnected(SeService service) {
            synchronized ("BHAKFMsg") {
                // Keeps a service that is already connected and replaces it only when none is
                // stored or the stored one reports it is disconnected.
                if (SeCardManager.this.seService == null) {
                    System.out.println("SEServiceCallback m_service");
                    SeCardManager.this.seService = service;
                } else {
                    if (!SeCardManager.this.seService.isConnected()) {
                        System.out.println("SEServiceCallback m_service false");
                        SeCardManager.this.seService = service;
                    }
                    System.out.println("SEServiceCallback m_service true");
                }
            }
        }
    }

    /**
     * The listener threads are started before the service is requested, so commands that arrive
     * before the callback fires get service-missing results, which EnumDev reports as "BhaKey2".
     */
    private SeCardManager(Application application) {
        Context context = application.getApplicationContext();
        System.out.println("BHANFCCard() init");
        // The three thread fields are declared lower in the class, but their initializers run
        // before this constructor body, so they are already built here.
        this.icCardThread.setPriority(Thread.MAX_PRIORITY);
        this.icCardThread.start();
        this.lockThread.setPriority(Thread.MAX_PRIORITY);
        this.lockThread.start();
        this.lastPortThread.setPriority(Thread.MAX_PRIORITY);
        this.lastPortThread.start();
        ServiceCallback serviceCallback = new ServiceCallback();
        try {
            System.out.println("BHANFCCard() SEService start");
            new SeService(context, serviceCallback); //异步获取服务，会自己调动
        } catch (Exception e) {
            System.out.println("BHANFCCard() SEService start error " + e);
        }
    }

    /**
     * Returns null when HexUtil.isSupported() is false. Otherwise the first call builds the single
     * instance, and later calls return it and ignore their argument.
     */
    public static SeCardManager getInstance(Application application) {
        if (!HexUtil.isSupported()) {
            System.out.println("getInstance()  not support mocam, return");
            return null;
        } else {
            if (instance == null) {
                instance = new SeCardManager(application);
            }

            return instance;
        }
    }

    /**
     * Picks a reader and opens a session on it. Returns 0 on success or when a session already
     * exists, -1 when the service is missing or disconnected, -2 for any reader problem, and -5
     * when both session attempts fail.
     */
    private int enumDevice() {
        synchronized ("BHAKFMsg") {
            if (this.seService == null) {
                System.out.println("EnumDevice() mSeService is null");
                return -1;
            } else if (!this.seService.isConnected()) {
                System.out.println("EnumDevice() mSeService is not connected");
                return -1;
            } else {
                if (this.session == null) {
                    System.out.println("EnumDevice() start");

                    ServiceSession[] readers;
                    try {
                        //获取所有的Reader
                        readers = this.seService.getReaders();
                    } catch (Exception e) {
                        System.out.println("EnumDevice() start getReaders error " + e);
                        return -2;
                    }

                    // With no readers, indexing element 0 would throw, so an empty result is
                    // treated as a reader problem.
                    if (readers.length == 0) {
                        System.out.println("EnumDevice() readers length is 0");
                        return -2;
                    }

                    // Only the first reader is tried. It must report a secure element present and
                    // have a name containing "SIM", or the method returns -2 without opening
                    // anything.
                    ServiceSession r = readers[0];
                    SeSession session = null;
                    boolean ret;
                    boolean isSelected;

                    try {
                        ret = r.isSecureElementPresent();
                        if (ret) {
                            String readerName = r.getName();
                            isSelected = readerName.contains("SIM");
                            if (isSelected) {
                                this.simName = r.getName();
                            } else {
                                return -2;
                            }
                        } else {
                            System.out.println("EnumDevice() reader secure element not present");
                            return -2;
                        }
                    } catch (Exception e) {
                        System.out.println("EnumDevice() get reader name error " + e);
                        return -2;
                    }

                    try {
                        session = r.connect();
                    } catch (Exception e) {
                        System.out.println("EnumDevice() open session error " + e);
                    } finally {
                        // Runs after both an exception and a null result from the first connect,
                        // giving one retry in either case; if the retry also fails, session stays
                        // null and the method returns -5.
                        if (session == null) {
                            try {
                                System.out.println("EnumDevice() open session error try again");
                                session = r.connect();
                            } catch (Exception e) {
                                System.out.println("EnumDevice() open session again error " + e);
                            }
                        }

                    }

                    if (session == null) {
                        System.out.println("EnumDevice() open session failed");
                        return -5;
                    }
                    this.session = session;
                    System.out.println("EnumDevice() success");
                } else {
                    System.out.println("EnumDevice() mSession is already get");
                }

                return 0;
            }
        }
    }

    /**
     * Sends one command APDU and collects the reply. Data bytes go into outputData and the final
     * two status bytes into sw. Returns the data length, -7 when a transmit fails or a reply is
     * shorter than two bytes, and -6 when a copy does not fit the caller's buffers.
     */
    private int transmitApduT0(byte[] inputData, int dataLength, byte[] outputData, byte[] sw) {
        int outDataLen = 0;
        System.out.println("ICCardApduT0() try lock");
        synchronized (apduLock) {
            // When a switch is pending and the delay has not yet run, the flags are updated before
            // sleeping, so only this call waits the second and later calls skip the branch.
            if (this.lifeSwitchPending && !this.delayDone) {
                System.out.println("ICCardApduT0() system is switch for life to safe, delay 1s");
                this.delayDone = this.lifeSwitchPending;
                this.lifeSwitchPending = false;

                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        System.out.println("ICCardApduT0() lock success");
        synchronized ("BHAKFMsg") {
            if (this.seService == null) {
                System.out.println("ICCardApduT0() mSeService is null");
                return -1;
            } else if (!this.seService.isConnected()) {
                System.out.println("ICCardApduT0() mSeService is not connected");
                return -1;
            } else {
                byte[] status = new byte[2];
                byte[] getResponseCommand = new byte[]{0, -64, 0, 0, 0};
                // Only the first dataLength bytes of inputData are sent; the port 9004 handler
                // passes the full decoded length.
                byte[] inputCommand = new byte[dataLength];
                System.arraycopy(inputData, 0, inputCommand, 0, dataLength);

                byte[] resp;
                try {
                    System.out.println("ICCardApduT0() T0In " + HexUtil.toHex(inputCommand));
                    // If no channel has been opened, this call fails inside the try and the method
                    // returns -7.
                    resp = this.channel.transmit(inputCommand);
                    System.out.println("ICCardApduT0() T0Out " + HexUtil.toHex(resp));
                } catch (Exception e) {
                    System.out.println("ICCardApduT0() transmit error  " + e);
                    return -7;
                }

                if (resp.length < 2) {
                    System.out.println("ICCardApduT0() resp length is less than 2");
                    return -7;
                } else {
                    // The last two bytes of each reply are SW1 and SW2, and the rest is data. For
                    // a reply of 5 bytes, subLen is 3: three data bytes are copied and status
                    // takes bytes 3 and 4.
                    int subLen = resp.length - 2;
                    status[0] = resp[subLen];
                    status[1] = resp[subLen + 1];
                    try {
                        System.arraycopy(resp, 0, outputData, 0, subLen);
                        outDataLen = 0 + subLen;
                    } catch (Exception e) {
                        System.out.println("ICCardApduT0() array copy 1 error " + e);
                        return -6;
                    }

                    // SW1 为 0x61 时还有剩余数据，用 GET RESPONSE 继续读取
                    while (status[0] == 97) {
                        // SW2 of a 0x61 reply gives how many bytes remain, and it becomes the Le
                        // of the next request. Example: the first reply is 61 10, so 00 C0 00 00
                        // 10 is sent; 16 bytes plus 90 00 come back, outDataLen becomes 16, and
                        // the loop ends.
                        getResponseCommand[4] = status[1];

                        try {
                            resp = this.channel.transmit(getResponseCommand);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return -7;
                        }

                        if (resp.length < 2) {
                            return -7;
                        }

                        subLen = resp.length - 2;
                        status[0] = resp[subLen];
                        status[1] = resp[subLen + 1];
                        try {
                            // Each chunk is appended after the data gathered so far. Once the
                            // total passes outputData's length, the copy throws and the method
                            // returns -6.
                            System.arraycopy(resp, 0, outputData, outDataLen, subLen);
                            outDataLen += subLen;
                        } catch (Exception e) {
                            System.out.println("ICCardApduT0() array copy 2 error " + e);
                            return -6;
                        }
                    }

                    try {
                        // sw receives the status of the last reply only, so SW1 0x61 from an
                        // earlier reply never reaches the caller.
                        System.arraycopy(status, 0, sw, 0, 2);
                    } catch (Exception e) {
                        System.out.println("ICCardApduT0() array copy 3 error " + e);
                        return -6;
                    }

                    // Zero is a valid success and means the card returned only the two status
                    // bytes.
                    return outDataLen;
                }
            }
        }
    }

    /**
     * Closes the logical channel and always forgets it. Returns 0 when no channel is open or the
     * close works, and -4 when the close throws; in that case the session is also dropped so the
     * next connect enumerates again.
     */
    private int disconnect() {
        int ret = 0;
        System.out.println("ICCardDisconnect()");
        synchronized ("BHAKFMsg") {
            try {
                if (this.channel != null) {
                    this.channel.close();
                    System.out.println("ICCardDisconnect() success");
                }
            } catch (Exception e) {
                System.out.println("ICCardDisconnect() close channel error " + e);
                ret = -4;
            } finally {
                this.channel = null;
            }
        }
        // resetSession takes the shared monitor itself, so it is called after this method's
        // synchronized block has ended.
        if (ret != 0) {
            resetSession();
        }
        return ret;
    }

    /**
     * Opens a fresh logical channel for aidBytes. The return of enumDevice is ignored; if no
     * session was obtained, the open attempt throws and the method returns -3. Returns -1 when the
     * service is unusable and -4 when closing an older channel fails.
     */
    private int connect() {
        enumDevice();

        int ret = 0;
        synchronized ("BHAKFMsg") {
            if (this.seService == null) {
                System.out.println("ICCardConnect() mSeService is null");
                return -1;
            }

            if (!this.seService.isConnected()) {
                System.out.println("ICCardConnect() mSeService is not connected");
                return -1;
            }

            System.out.println("ICCardConnect() start open logic channel");

            // Any channel already open is closed first, so repeated BhaKeyOpen commands leave at
            // most one channel held here.
            try {
                if (this.channel != null) {
                    System.out.println("ICCardConnect() close older channel");
                    this.channel.close();
                }
            } catch (Exception e) {
                System.out.println("ICCardConnect() close older error " + e);
                ret = -4;
            } finally {
                this.channel = null;
            }

            // When closing the old channel failed, no new channel is opened and the failure goes
            // straight to resetSession.
            if (ret == 0) {
                try {
                    this.channel = this.session.connect(aidBytes);
                } catch (Exception e) {
                    System.out.println("ICCardConnect() openLogicalChannel error " + e);
                    this.channel = null;
                    ret = -3;
                }
                System.out.println("ICCardConnect() success");
            }
        }
        // Any failure drops the session, so the next enumDevice or connect reconnects to the
        // reader from scratch.
        if (ret != 0) {
            this.resetSession();
        }
        return ret;
    }

    /**
     * Closes the session and its channels and clears the field even if closing throws, which
     * forces the next enumDevice to open a new session. The channel field itself is left alone.
     */
    private void resetSession() {
        System.out.println("resetEnumStatus() cause something wrong, try to refresh");
        synchronized ("BHAKFMsg") {
            try {
                if (this.session != null) {
                    this.session.close();
                    this.session.closeChannels();
                }
            } catch (Exception e) {
                System.out.println("resetEnumStatus() close session error " + e);
            } finally {
                this.session = null;
            }

        }
    }

    /**
     * Serves one command per connection on loopback port 9004. It reads a single chunk of up to
     * 2048 chars, runs the matching card operation under socketLock, and writes one reply string.
     * Closing the writer also closes the socket and ends the exchange.
     */
    private final Thread icCardThread = new Thread("ICCardSocket") {
        @Override
        public void run() {
            BufferedReader inReader = null;
            String info = "no data";
            char[] buff = new char[2048];
            byte[] dataLen = new byte[]{0, 0};
            byte[] dataOut = new byte[2048];
            PrintWriter pw = null;
            System.out.println("ICCardSocket run()");
            Socket socket = null;
            ServerSocket serverSocket = null;

            try {
                System.out.println(" ICCardSocket SimKey");
                serverSocket = new ServerSocket(9004, 50, InetAddress.getLoopbackAddress());

                //noinspection InfiniteLoopStatement
                while (true) {
                    System.out.println(" ICCardSocket accept");
                    socket = serverSocket.accept();
                    try {
                    inReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Only this one read is parsed, so a command must arrive in its first chunk. A
                    // read that returns no chars leaves info as "no data", which falls through to
                    // the "BhaKeyExit" reply.
                    int count = inReader.read(buff);
                    info = "no data";
                    if (count > 0) {
                        info = HexUtil.charsToString(buff, count);
                    }

                    System.out.println(" ICCardSocket " + count + " " + info);
                    // Holding socketLock for the whole command keeps "Get Last" on port 9006 from
                    // running between an APDU exchange and its lastResult update.
                    synchronized (socketLock) {
                        if (info.equals("EnumDev")) {
                            System.out.println(" ICCardSocket EnumDev");
                            int enumRet = enumDevice();
                            System.out.println(" ICCardSocket EnumDev ret " + enumRet);
                            if (enumRet == 0) {
                                pw = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                                System.out.println(" ICCardSocket EnumDev SimKey0");
                                // Success reply is "BhaKey0" followed by the SIM reader name; -1
                                // (service missing or disconnected) gives "BhaKey2", and every
                                // other failure gives "BhaKey1".
                                pw.print("BhaKey0" + simName);
                            } else if (enumRet == -1) {
                                pw = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                                pw.print("BhaKey2");
                            } else {
                                pw = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                                pw.print("BhaKey1");
                            }
                        } else if (info.equals("BhaKeyOpen")) {
                            System.out.println(" ICCardSocket SimKeyOpen");
                            if (connect() == 0) {
                                pw = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                                System.out.println(" ICCardSocket SimKey0");
                                pw.print("BhaKey0");
                            } else {
                                pw = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                                pw.print("BhaKey1");
                            }
                        } else if (info.equals("BhaKeyClose")) {
                            System.out.println(" ICCardSocket SimKeyClose");
                            if (disconnect() == 0) {
                                pw = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                                pw.print("BhaKey0");
                            } else {
                                pw = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                                pw.print("BhaKey1");
                            }
                        } else if (info.startsWith("BhaKeyApdu")) {
                            System.out.println(" SimKeyApdu info " + info);
                            // The text after the "BhaKeyApdu" prefix is decoded by HexUtil.fromHex
                            // into the command bytes; decoding and buffer errors are caught by the
                            // per-connection handler below.
                            byte[] inputData = HexUtil.fromHex(info.substring("BhaKeyApdu".length()));
                            System.out.println(" SimKeyApdu len " + inputData.length);
                            System.out.println(" SimKeyApdu " + info.substring("BhaKeyApdu".length()));
                            // dataOut and dataLen are reused by every request on this thread.
                            // dataLen receives the two status bytes, not a length.
                            int varTmp = transmitApduT0(inputData, inputData.length, dataOut, dataLen);
                            System.out.println(" SimKeyApdu ret " + varTmp);
                            if (varTmp < 0) {
                                pw = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                                pw.print("BhaKey1");
                                lastResult = "BhaKey1";
                            } else {
                                byte[] outputData = new byte[varTmp];

                                try {
                                    System.arraycopy(dataOut, 0, outputData, 0, varTmp);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String outstr = HexUtil.toHex(outputData);
                                String sw = HexUtil.toHex(dataLen);
                                if (outstr != null) {
                                    System.out.println(" ICCardSocket " + outstr);
                                }

                                System.out.println(" ICCardSocket " + sw);
                                pw = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                                // The success reply is "BhaKey0", then the hex of any data bytes,
                                // then the hex of the two status bytes; with no data, only the
                                // status follows the prefix.
                                if (varTmp == 0) {
                                    pw.print("BhaKey0" + sw);
                                    lastResult = "BhaKey0" + sw;
                                } else {
                                    pw.print("BhaKey0" + outstr + sw);
                                    lastResult = "BhaKey0" + outstr + sw;
                                }
                            }
                        } else {
                            System.out.println(" ICCardSocket err");
                            pw = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                            // Any command not recognized above still gets a reply, "BhaKeyExit",
                            // before the connection closes.
                            pw.print("BhaKeyExit");
                        }

                        pw.flush();
                        pw.close();
                    }
                    } catch (Exception e) {
                        System.out.println(" ICCardSocket Exception  " + e);
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            } catch (Exception e) {
                System.out.println(" ICCardSocket Exception  " + e);
            } finally {
                if (socket != null) {
                    try {
                        System.out.println(" ICCardSocket finally");
                        if (pw != null) {
                            pw.print("BhaKeyExit");
                            pw.flush();
                            pw.close();
                        }
                        if (inReader != null) {
                            inReader.close();
                        }
                        socket.close();
                        serverSocket.close();
                    } catch (IOException e) {
                        System.out.println(" ICCardSocket finally IOException " + e);
                    }
                }
            }
        }
    };

    /**
     * Keeps a single lock flag on loopback port 9005 for clients that need to take turns. The flag
     * and its timestamp are local to this thread, so only these socket commands see them, and
     * socketLock is not used.
     */
    private final Thread lockThread = new Thread("Lock2021") {
        @Override
        public void run() {
            BufferedReader inReader = null;
            String info = "no data";
            char[] buff = new char[2048];
            PrintWriter pw = null;
            System.out.println("Lock2021 run()");
            Socket socket = null;
            ServerSocket serverSocket = null;
            long lastUnlock = 0L;  //上次 Lock 成功的时间
            int lastUnlockStatus = 0; //锁状态  0 未锁定 1 已锁定

            try {
                System.out.println("Lock2021 socket");
                serverSocket = new ServerSocket(9005, 50, InetAddress.getLoopbackAddress());

                //noinspection InfiniteLoopStatement
                while (true) {
                    System.out.println("Lock2021 accept");
                    socket = serverSocket.accept();
                    try {
                    inReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    int count = inReader.read(buff);
                    info = "no data";
                    if (count > 0) {
                        info = HexUtil.charsToString(buff, count);
                    }
                    System.out.println("Lock2021 count:" + count + " info:" + info);
                    if (info.equals("Lock")) {
                        System.out.println("Lock2021 Lock in");
                        pw = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                        // A lock is granted when none is held or when the last grant is more than
                        // ten seconds old, so a stale lock expires on its own. Example: Lock at 0
                        // s gives "LocksOK", Lock at 5 s gives "any", and Lock at 11 s gives
                        // "LocksOK" again without an unLock.
                        if (System.currentTimeMillis() - lastUnlock > 1000 * 10 || lastUnlockStatus == 0) {
                            lastUnlock = System.currentTimeMillis();
                            pw.print("LocksOK");
                            lastUnlockStatus = 1;
                        } else {
                            pw.print("any");
                        }
                    } else if (info.equals("unLock")) {
                        pw = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                        // unLock succeeds only while the flag is set; otherwise, and for a
                        // repeated unLock, the reply is "any".
                        if (lastUnlockStatus == 1) {
                            pw.print("unlocOK");
                            lastUnlockStatus = 0;
                        } else {
                            pw.print("any");
                        }
                    } else {
                        // Unknown commands get no reply: the socket is closed and the loop skips
                        // the flush below.
                        socket.close();
                        continue;
                    }
                    pw.flush();
                    pw.close();
                    } catch (Exception e) {
                        System.out.println("Lock2021 Exception  " + e);
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            } catch (Exception e) {
                System.out.println("Lock2021 Exception  " + e);
            } finally {
                if (socket != null) {
                    try {
                        System.out.println("Lock2021 finally");
                        if (pw != null) {
                            pw.print("BhaKeyExit");
                            pw.flush();
                            pw.close();
                        }
                        if (inReader != null) {
                            inReader.close();
                        }
                        socket.close();
                        serverSocket.close();
                    } catch (IOException e) {
                        System.out.println("Lock2021 finally IOException " + e);
                    }
                }
            }
        }
    };

    /**
     * Answers "Get Last" on loopback port 9006 with the reply text of the latest APDU command from
     * port 9004. Any other input closes the connection without a reply.
     */
    private final Thread lastPortThread = new Thread("GETLASTPORT") {
        @Override
        public void run() {
            BufferedReader inReader = null;
            String info = "no data";
            char[] buff = new char[2048];
            PrintWriter pw = null;
            System.out.println("GETLASTPORT run()");
            Socket socket = null;
            ServerSocket serverSocket = null;
            try {
                System.out.println("GETLASTPORT socket");
                serverSocket = new ServerSocket(9006, 50, InetAddress.getLoopbackAddress());
                //noinspection InfiniteLoopStatement
                while (true) {
                    System.out.println("GETLASTPORT accept");
                    socket = serverSocket.accept();
                    try {
                    inReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    int count = inReader.read(buff);
                    info = "no data";
                    if (count > 0) {
                        info = HexUtil.charsToString(buff, count);
                    }
                    System.out.println("GETLASTPORT count:" + count + " info:" + info);
                    synchronized (socketLock) {
                        if (info.equals("Get Last")) {
                            System.out.println("GETLASTPORT Get Last in");
                            pw = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                            // Because this print happens under socketLock, it never runs while a
                            // port 9004 command is being processed.
                            pw.print(lastResult);
                            pw.flush();
                            pw.close();
                        }
                    }
                    // Closes the connection whether or not a reply was sent, which covers requests
                    // other than "Get Last".
                    socket.close();
                    } catch (Exception e) {
                        System.out.println(" GETLASTPORT Exception  " + e);
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }

                }
            } catch (Exception e) {
                System.out.println(" GETLASTPORT Exception  " + e);
            } finally {
                if (socket != null) {
                    try {
                        System.out.println("GETLASTPORT finally");
                        if (pw != null) {
                            pw.print("BhaKeyExit");
                            pw.flush();
                            pw.close();
                        }
                        if (inReader != null) {
                            inReader.close();
                        }
                        socket.close();
                        serverSocket.close();
                    } catch (IOException e) {
                        System.out.println("GETLASTPORT finally IOException  " + e);
                    }
                }
            }
        }
    };
}
