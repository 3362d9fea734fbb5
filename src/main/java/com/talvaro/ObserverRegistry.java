/*
 * Keeps a process-wide, insertion-ordered, synchronized set of ResultCallback observers, together
 * with a shared timeout value that starts at 5000.
 */
package com.talvaro;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ObserverRegistry {
    private static int timeout = 5000;

    private static Set observers =
        Collections.synchronizedSet(new LinkedHashSet());

    /**
     * Returns the live set itself. Callers that iterate it must synchronize on it, as
     * Collections.synchronizedSet requires.
     */
    public static Set getObservers(){
        return observers;
    }

    public static void setTimeout(int time) {
        timeout = time;
    }

    /**
     * Ignores null, and adds an observer only once.
     */
    public static void addObserver(ResultCallback observer) {

        if (observer != null) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public static int getTimeout(){
        return timeout;
    }

    public static void removeObserver(ResultCallback observer) {
        observers.remove(observer);
    }
}
