/*
 * Static bridge entry points that forward a message to every registered observer on the main
 * thread. Each method posts a runnable through ThreadUtils.runOnMain and then invokes the bridge
 * callback with an empty argument array; that callback carries no result from the listeners. The
 * first three methods reach only observers that are TrackingListener instances, while the last
 * three call every observer. String arguments naming an outcome are turned into
 * LaunchScreenManager enum constants with valueOf inside the runnable.
 */
package com.talvaro;

import java.util.Set;

public class EventDispatcher {

    @BridgeMethod
    public static void dispatchMessage(final String message, BridgeCallback callback) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // The observer set is cast unchecked, so every element must be a ResultCallback or
                // the loop throws ClassCastException on the main thread.
                for (ResultCallback listener : (Set<ResultCallback>) ObserverRegistry.getObservers()) {
                    if (listener instanceof TrackingListener) {
                        ((TrackingListener) listener).onTrackEvent(message);
                    }
                }
            }
        });
        callback.invoke(new Object[0]);
    }

    @BridgeMethod
    public static void dispatchTypedMessage(final String act, final String message, BridgeCallback callback) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (ResultCallback listener : (Set<ResultCallback>) ObserverRegistry.getObservers()) {
                    if (listener instanceof TrackingListener) {
                        // valueOf throws if act is null or not an exact AdError name. It throws
                        // inside the posted runnable on the main thread, not to the bridge caller,
                        // and only if a TrackingListener is registered.
                        listener.onFirstResult(LaunchScreenManager.AdError.valueOf(act), message);
                    }
                }
            }
        });
        callback.invoke(new Object[0]);
    }

    @BridgeMethod
    public static void dispatchPairedEvent(final String message, final String act0, final String act1, BridgeCallback callback) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (ResultCallback listener : (Set<ResultCallback>) ObserverRegistry.getObservers()) {
                    // Both availability names are converted on every matching listener, so a wrong
                    // name in either one throws before onTrackEvent is called.
                    if (listener instanceof TrackingListener) {
                        ((TrackingListener) listener).onTrackEvent(message, LaunchScreenManager.AdAvailability.valueOf(act0), LaunchScreenManager.AdAvailability.valueOf(act1));
                    }
                }
            }
        });
        callback.invoke(new Object[0]);
    }

    @BridgeMethod
    public static void dispatchRemoval(final String errorInfo, BridgeCallback callback) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (ResultCallback listener : (Set<ResultCallback>) ObserverRegistry.getObservers()) {
                    // Unlike the methods above, every observer gets onError, not only
                    // TrackingListener instances.
                    listener.onError(errorInfo);
                }
            }
        });
        callback.invoke(new Object[0]);
    }

    @BridgeMethod
    public static void dispatchUpdate(final String updateName, final String upData, BridgeCallback callback) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (ResultCallback listener : (Set<ResultCallback>) ObserverRegistry.getObservers()) {
                    // valueOf runs once per observer and only when at least one observer is
                    // registered, so an unknown name throws on the main thread and never reaches
                    // the bridge caller.
                    listener.onSecondResult(updateName, LaunchScreenManager.ShowResult.valueOf(upData));
                }
            }
        });
        callback.invoke(new Object[0]);
    }

    @BridgeMethod
    public static void dispatchClear(final String clearMessage, BridgeCallback callback) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (ResultCallback listener : (Set<ResultCallback>) ObserverRegistry.getObservers()) {
                    // Every observer receives the same message through onCancel.
                    listener.onCancel(clearMessage);
                }
            }
        });
        callback.invoke(new Object[0]);
    }
}
