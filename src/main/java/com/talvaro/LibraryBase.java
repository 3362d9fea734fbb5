/*
 * Base for a downloadable library controller: its lifecycle calls check that they run on the main
 * thread, then delegate to abstract hooks that subclasses implement. It tracks a status code,
 * which is -1 until markReady sets it to 0, together with a message, and isReady is true only at
 * status 0.
 */
package com.talvaro;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import net.melvono.base.utils.PermissionUtils;

public abstract class LibraryBase implements LibraryController, LibraryDownloader.Callback {
    protected ArSdkConfig config;
    protected int contextId;
    protected int status;
    /**
     * Stays at this default until setStatus replaces it; markReady changes only the code.
     */
    protected String statusMessage = "library not download";

    public LibraryBase() {
        this.config = ArSdkConfig.getInstance();
        this.status = -1;
    }

    @Override
    public void start2(Context context) {
        assertMainThread();
        onStart(context);
    }

    @Override
    public void markReady() {
        this.status = 0;
    }

    @Override
    public void setStatus(int code, String message) {
        this.status = code;
        this.statusMessage = message;
    }

    @Override
    public void resume(Context context) {
        assertMainThread();
        onResume(context);
    }

    @Override
    public void pause(Context context) {
        assertMainThread();
        onPause(context);
    }

    @Override
    public void destroy(Context context) {
        assertMainThread();
        onDestroy(context);
    }

    protected abstract void onStart(Context context);

    protected abstract void onResume(Context context);

    protected abstract void onPause(Context context);

    protected abstract void onDestroy(Context context);

    protected final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    protected final void assertMainThread() {
        // Every lifecycle entry point throws here when called off the main looper thread, before
        // any hook runs.
        if (!isMainThread()) {
            throw new IllegalThreadStateException("must process in main thread");
        }
    }

    boolean isReady() {
        return this.status == 0;
    }

    /**
     * Plain holder grouping a SurfaceTexture with its texture id, size and orientation.
     */
    static class TextureHolder {
        SurfaceTexture texture;
        int textureId;
        int width;
        int height;
        int orientation;

        TextureHolder() {
        }
    }

    @Override
    public void startWithFlag(Context context, boolean vps) {
        assertMainThread();
        // contextId is recorded from the context's hash code before the hook runs, so the hook can
        // read it.
        this.contextId = context.hashCode();
        onResumeWithFlag(context, vps);
    }

    @Override
    public void resumeWithFlag(Context context, boolean vps) {
        assertMainThread();
        this.contextId = context.hashCode();
        onStartWithFlag(context, vps);
    }

    protected abstract void onStartWithFlag(Context context, boolean vps);

    protected abstract void onResumeWithFlag(Context context, boolean vps);

    boolean hasCameraPermission(Context context) {
        // Checks the Android CAMERA runtime permission through PermissionUtils.
        return PermissionUtils.hasPermission(context, "android.permission.CAMERA");
    }
}
