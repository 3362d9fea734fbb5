package com.talvaro;

import android.content.Context;

/**
 * Lifecycle of an SDK library part (algorithm, renderer, map): what the SDK controller drives.
 */
public interface LibraryController {
    void start2(Context context);

    void resume(Context context);

    void pause(Context context);

    void destroy(Context context);

    void startWithFlag(Context context, boolean vps);

    void resumeWithFlag(Context context, boolean vps);
}
