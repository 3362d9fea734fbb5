/*
 * Wraps an OMAPI Session from a reader and passes three operations straight to it: opening a
 * logical channel to an applet AID, closing all of its channels, and closing the session.
 */
package remote;

import android.se.omapi.Channel;
import android.se.omapi.Session;

import java.io.IOException;

/**
 * A session that the secure-element service opened on a reader.
 */
public class ServiceBinder {
    private final Session session;

    public ServiceBinder(Session session) {
        this.session = session;
    }

    public Channel openLogicalChannel(byte[] aid) throws IOException {
        return session.openLogicalChannel(aid);
    }

    public void close() {
        session.close();
    }

    public void closeChannels() {
        session.closeChannels();
    }
}
