package net.quamebex.mdpznapp;

import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Dart side of an engine for tests and the start command: sends method calls on a
 * channel as Dart would, keeps the answer, and records what the plugins send to Dart on it.
 */
public final class Dart implements MethodChannel.Result {
    public final MethodChannel channel;
    /** "method args" of each call the platform sent to Dart on this channel (plugins may send from other threads while a test reads it). */
    public final List<String> received = new java.util.concurrent.CopyOnWriteArrayList<>();
    public volatile String outcome = "no reply";
    public volatile Object reply;
    /**
     * Set for the start command: each step of a wait first moves the main looper's clock on by the
     * time that passed since the last, as a device's runs, so delayed work comes due (tests keep it still).
     */
    public boolean deviceClock;
    private long lastStep = System.currentTimeMillis();

    public Dart(FlutterEngine engine, String channelName) {
        channel = new MethodChannel(engine.getDartExecutor().getDartSide(), channelName);
        channel.setMethodCallHandler((call, result) -> {
            received.add(call.method + " " + call.arguments);
            result.success(null);
        });
    }

    /** Sends the call, lets the main looper run, and returns the reply (null when there is none). */
    public Object call(String method, Object arguments) {
        outcome = "no reply";
        reply = null;
        channel.invokeMethod(method, arguments, this);
        step();
        return reply;
    }

    /** Lets the main looper run until the reply has come (a plugin may answer from another thread), at most about 60 s. */
    public Object await() throws InterruptedException {
        await(() -> !outcome.equals("no reply"));
        return reply;
    }

    /** Lets the main looper run until the condition holds, at most about 60 s; says whether it does. */
    public boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            step();
        }
        return condition.getAsBoolean();
    }

    private void step() {
        long now = System.currentTimeMillis();
        if (deviceClock) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - lastStep));
        } else {
            shadowOf(Looper.getMainLooper()).idle();
        }
        lastStep = now;
    }

    @Override
    public void success(Object result) {
        outcome = "success";
        reply = result;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        outcome = "error " + errorCode + ": " + errorMessage;
    }

    @Override
    public void notImplemented() {
        outcome = "notImplemented";
    }
}
