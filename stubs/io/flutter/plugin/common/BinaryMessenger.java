// Stand-in for the Flutter embedding (host program; io.flutter:flutter_embedding is not served): the byte-message pipe between Dart and the platform.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** One side of the message pipe: sends to the other side and receives on named channels. */
public interface BinaryMessenger {
    void send(String channel, ByteBuffer message);

    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** A null handler removes the channel's handler. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        /** A null reply means that no handler was there. */
        void reply(ByteBuffer reply);
    }
}
