// Stand-in for the Flutter embedding (host program; io.flutter:flutter_embedding is not served).
// There is no Dart VM here: the "Dart side" is a second messenger (getDartSide()) that whoever
// plays Dart (a test, the start command) uses with the same MethodChannel API as Dart code would.
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

/** The platform side of the engine's message pipe; messages are delivered at once, on the calling thread. */
public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> platformHandlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();
    private final BinaryMessenger dartSide = new BinaryMessenger() {
        @Override
        public void send(String channel, ByteBuffer message) {
            send(channel, message, null);
        }

        @Override
        public void send(String channel, ByteBuffer message, BinaryReply callback) {
            deliver(platformHandlers, channel, message, callback);
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            register(dartHandlers, channel, handler);
        }
    };

    /** Platform to Dart. */
    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        deliver(dartHandlers, channel, message, callback);
    }

    /** Dart to platform: the handler receives the calls Dart sends on channel. */
    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        register(platformHandlers, channel, handler);
    }

    /** The messenger Dart code would use: its sends reach the platform handlers, its handlers receive the platform's sends. */
    public BinaryMessenger getDartSide() {
        return dartSide;
    }

    public boolean hasPlatformHandler(String channel) {
        synchronized (platformHandlers) {
            return platformHandlers.containsKey(channel);
        }
    }

    private static void register(Map<String, BinaryMessageHandler> handlers, String channel, BinaryMessageHandler handler) {
        synchronized (handlers) {
            if (handler == null) handlers.remove(channel);
            else handlers.put(channel, handler);
        }
    }

    private static void deliver(Map<String, BinaryMessageHandler> handlers, String channel, ByteBuffer message,
                                BinaryReply callback) {
        BinaryMessageHandler handler;
        synchronized (handlers) {
            handler = handlers.get(channel);
        }
        BinaryReply reply = callback != null ? callback : r -> { };
        if (handler == null) {
            reply.reply(null);
            return;
        }
        if (message != null) message.rewind();
        handler.onMessage(message, reply);
    }
}
