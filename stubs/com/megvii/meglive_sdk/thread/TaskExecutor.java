// Stand-in for the face liveness SDK com.megvii.meglive_sdk (native, not served): only the members
// the project calls, written from its callers.
package com.megvii.meglive_sdk.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor extends ThreadPoolExecutor {
    public TaskExecutor(int coreThreads, int maxThreads) {
        super(coreThreads, maxThreads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }
}
