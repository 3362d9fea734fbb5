// Stand-in for the Flutter embedding (host program; io.flutter:flutter_embedding is not served).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/** Method calls and envelopes as lists of values of a {@link StandardMessageCodec}. */
public final class StandardMethodCodec implements MethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec(StandardMessageCodec.INSTANCE);

    private final StandardMessageCodec messageCodec;

    public StandardMethodCodec(StandardMessageCodec messageCodec) {
        this.messageCodec = messageCodec;
    }

    @Override
    public ByteBuffer encodeMethodCall(MethodCall call) {
        return messageCodec.encodeMessage(Arrays.asList(call.method, call.arguments));
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer call) {
        Object decoded = messageCodec.decodeMessage(call);
        if (decoded instanceof List && ((List<?>) decoded).size() == 2 && ((List<?>) decoded).get(0) instanceof String) {
            List<?> list = (List<?>) decoded;
            return new MethodCall((String) list.get(0), list.get(1));
        }
        throw new IllegalArgumentException("Method call corrupted");
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        // Envelopes here are lists tagged "ok" or "error"; the library's codec instead writes a
        // leading byte, 0 for success and 1 for error, followed by the values, so the two formats
        // cannot read each other.
        return messageCodec.encodeMessage(Arrays.asList("ok", result));
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        return messageCodec.encodeMessage(Arrays.asList("error", errorCode, errorMessage, errorDetails));
    }

    @Override
    public Object decodeEnvelope(ByteBuffer envelope) {
        Object decoded = messageCodec.decodeMessage(envelope);
        if (decoded instanceof List) {
            List<?> list = (List<?>) decoded;
            if (list.size() == 2 && "ok".equals(list.get(0))) return list.get(1);
            if (list.size() == 4 && "error".equals(list.get(0))) {
                throw new FlutterException((String) list.get(1), (String) list.get(2), list.get(3));
            }
        }
        throw new IllegalArgumentException("Envelope corrupted: " + decoded);
    }
}
