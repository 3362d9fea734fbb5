package session;

import android.se.omapi.Channel;

import java.io.IOException;

/**
 * A logical channel to an applet of the secure element; transmit sends one APDU.
 */
public class SeChannel {
    private final Channel channel;

    SeChannel(Channel channel) {
        if (channel == null) {
            throw new IllegalStateException("no logical channel available");
        }
        this.channel = channel;
    }

    public byte[] transmit(byte[] command) throws IOException {
        return channel.transmit(command);
    }

    public void close() {
        channel.close();
    }
}
