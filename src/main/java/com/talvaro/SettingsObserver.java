/*
 * Keeps a static list of ValueHolder listeners and refreshes them whenever anything under
 * Settings.System changes. onChange runs on the main looper and sets every listener's value to
 * SettingsReader.read of its key, whichever setting changed. One ContentObserver is created when a
 * listener registers. It is unregistered when unregister leaves the list empty or when
 * unregisterAll runs.
 */
package com.talvaro;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;

public class SettingsObserver {

    private static ContentObserver observer = null;
    private static ArrayList<ValueHolder> listeners = null;

    public static void register(ValueHolder listener) {
        if (listeners == null) listeners = new ArrayList<ValueHolder>();
        // A listener already present is ignored, so each is refreshed once per change.
        if (listeners.contains(listener)) {
            return;
        }
        registerObserver();
        listeners.add(listener);
    }

    public static void unregisterAll() {
        if (listeners != null) {
            listeners.clear();
        }
        unregisterObserver();
        listeners = null;
    }

    public static void unregister(ValueHolder listener) {
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
        if (listeners == null || listeners.size() == 0) unregisterObserver();
    }

    public static void registerObserver() {
        // At most one observer exists; a repeated call does nothing.
        if (observer != null) return;
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public final boolean deliverSelfNotifications() {
                return false;
            }

            @Override
            public final void onChange(boolean selfChange, Uri uri) {
                notifyListeners();
            }
        };
        Context context = AppContextHolder.getContext();
        // Without a context the observer exists but is not registered, so no changes arrive until
        // it is cleared and recreated.
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            if (resolver != null) {
                resolver.registerContentObserver(Settings.System.CONTENT_URI, true, observer);
            }
        }
    }

    public static void unregisterObserver() {
        if (observer != null) {
            Context context = AppContextHolder.getContext();
            if (context != null) {
                ContentResolver resolver = context.getContentResolver();
                if (resolver != null) {
                    resolver.unregisterContentObserver(observer);
                }
            }
        }
        // Cleared even when no context was available, so the next register builds a fresh
        // observer.
        observer = null;
    }

    private static void notifyListeners() {
        if (listeners != null) {
            for (ValueHolder listener : listeners) {
                listener.setValue(SettingsReader.read(listener.getKey()));
            }
        }
    }

}
