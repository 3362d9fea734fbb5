package session;

import java.io.IOException;

import remote.ServiceBinder;

/**
 * A session on one reader; connect opens a logical channel to an applet.
 */
public class SeSession {
    private final ServiceBinder binder;
    private final ServiceSession reader;

    public SeSession(ServiceBinder binder, ServiceSession reader) {
        this.binder = binder;
        this.reader = reader;
    }

    public SeChannel connect(byte[] aid) throws IOException {
        return new SeChannel(binder.openLogicalChannel(aid));
    }

    public void close() {
        binder.close();
    }

    public void closeChannels() {
        binder.closeChannels();
    }
}
