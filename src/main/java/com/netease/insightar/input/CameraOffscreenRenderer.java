/*
 * Copies each camera frame from an external OES texture into an RGBA offscreen framebuffer on its
 * own thread and reads the pixels back into a direct ByteBuffer for a listener. start, called on a
 * thread whose EGL context owns the camera texture, sizes the buffer, captures that context for
 * sharing and launches renderLoop, which builds its own EGL context, buffers, shaders and
 * framebuffer. The producer calls requestFrame after a new frame arrives; the loop takes the flag
 * under the lock, checks the SurfaceTexture timestamp, renders, converts the time to wall-clock
 * seconds and calls the listener on the render thread. stop interrupts the loop, which then
 * releases its GL and EGL objects.
 */
package com.netease.insightar.input;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class CameraOffscreenRenderer {
    private static String TAG = "CameraOffscreenRenderer";
    private int clientVersion;
    private int[] frameSize = new int[2];
    private int[] framebufferIds = new int[1];
    private EGLConfig eglConfig = null;
    private int oesTextureId = 0;
    private int positionHandle;
    /**
     * Direct buffer of width*height*4 bytes, reallocated by each start and overwritten by every
     * rendered frame.
     */
    private ByteBuffer pixelBuffer;
    private Thread renderThread = null;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    /**
     * Context current on the thread that called start; the render context shares objects with it,
     * which is what makes oesTextureId usable on the render thread.
     */
    private EGLContext sharedEglContext = EGL14.EGL_NO_CONTEXT;
    private int[] renderbufferIds = new int[1];
    private int[] textureIds = new int[1];
    private SurfaceTexture surfaceTexture = null;
    private OnFrameDataAvailableListener frameListener = null;
    /**
     * Set by requestFrame and cleared by the render loop, both under lock; several requests before
     * the loop looks collapse into one render.
     */
    private boolean frameAvailable = false;
    private final Lock lock = new ReentrantLock();
    private int program = -1;
    private int fragmentShader = -1;
    private int vertexShader = -1;
    private FloatBuffer texCoordBuffer;
    private int texCoordHandle;
    private double timestamp;
    private FloatBuffer vertexBuffer;
    private static String VERTEX_SHADER = "attribute vec4 a_Position;\n" + "attribute vec2 a_TexCoord;\n" + "\n" + "varying vec2 v_TexCoord;\n" + "\n" + "void main() {\n" + "   gl_Position = a_Position;\n" + "   v_TexCoord = a_TexCoord;\n" + "}";
    private static String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n" + "\n" + "precision mediump float;\n" + "varying vec2 v_TexCoord;\n" + "uniform samplerExternalOES sTexture;\n" + "\n" + "void main() {\n" + "    gl_FragColor = texture2D(sTexture, v_TexCoord);\n" + "}";
    /**
     * Converts to grey as a weighted sum of the RGB channels, with alpha forced to 1.
     */
    private static String GREYSCALE_FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n" + "\n" + "precision highp float;\n" + "varying vec2 v_TexCoord;\n" + "uniform samplerExternalOES sTexture;\n" + "const highp vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" + "\n" + "void main() {\n" + "    vec4 color = texture2D(sTexture, v_TexCoord);\n" + "    float grey = dot(color.rgb, W);\n" + "    gl_FragColor = vec4(grey, grey, grey, 1.0);\n" + "}";
    /**
     * wallClockBase and streamTimeBase anchor frame times: the wall-clock seconds and the
     * SurfaceTexture seconds of the first accepted frame.
     */
    private double wallClockBase;
    private double streamTimeBase;
    private Runnable renderLoop;

    /**
     * Called on the render thread with the shared pixelBuffer; its contents hold only until the
     * callback returns, since the next frame overwrites the same buffer.
     */
    public interface OnFrameDataAvailableListener {
        void onFrameDataUpdated(ByteBuffer frameData, double timestamp);
    }


    CameraOffscreenRenderer() {

        wallClockBase = 0.0;
        streamTimeBase = 0.0;
        // One Runnable is reused by every start, so its firstFrame and lastTimestamp carry over a
        // restart: the time bases are not taken again, and a frame must be newer than any seen
        // before.
        renderLoop = new Runnable() {
            boolean firstFrame = true;
            long lastTimestamp = 0;

            @Override
            public void run() {
                // initEgl must come first because every later GL call needs a context current on
                // this thread.
                initEgl();
                initBuffers();
                initShaders();
                initFramebuffer();
                while (!Thread.currentThread().isInterrupted()) {
                    lock.lock();
                    if (frameAvailable) {
                        frameAvailable = false;
                        // getTimestamp is in nanoseconds; a frame is rendered only when it is
                        // newer than the last rendered one, so repeated requests for the same
                        // frame are dropped.
                        long timestamp = surfaceTexture.getTimestamp();
                        if (timestamp > lastTimestamp) {
                            // The lock is released before rendering so requestFrame is not blocked
                            // during the draw and readback; the other paths unlock at the bottom
                            // of the loop.
                            lock.unlock();
                            // Timestamps below 1,000,000 ns are skipped without updating
                            // lastTimestamp, so the next frame is still compared against the last
                            // accepted one.
                            if (timestamp >= 1000000) {
                                lastTimestamp = timestamp;
                                if (firstFrame) {
                                    wallClockBase = ((double) System.currentTimeMillis()) * 0.001d;
                                    streamTimeBase = timestamp * 1.0E-9d;
                                    firstFrame = false;
                                }
                                // Converts stream time to wall time by offset: if the first frame
                                // had 5.0 s stream time at wall time 1000.0 s, a frame at 5.033 s
                                // is reported as 1000.033 s.
                                renderFrame(wallClockBase + timestamp * 1.0E-9d - streamTimeBase);
                            }
                            continue;
                        }
                    }
                    lock.unlock();
                }
                release();
            }
        };
    }

    /**
     * Throws only when glCreateShader returns 0, with the GL error code appended to the message.
     */
    private int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }
        throw new RuntimeException(new StringBuilder().append("Create Shader Failed!").append(GLES20.glGetError()).toString());
    }


    /**
     * Asks for 8-bit RGB with pbuffer support and an ES3 or ES2 renderable bit matching
     * clientVersion; only the first match is kept, null means none matched and a failing call
     * throws.
     */
    private EGLConfig chooseEglConfig(EGLDisplay eglDisplay) {
        int[] configAttributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, clientVersion == 3 ? EGLExt.EGL_OPENGL_ES3_BIT_KHR : EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        int[] numConfigs = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        if (!EGL14.eglChooseConfig(eglDisplay, configAttributes, 0, configs, 0, configs.length, numConfigs, 0)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        } else if (configs[0] == null) {
            return null;
        } else {
            return configs[0];
        }
    }

    /**
     * Draws the OES texture over the whole framebuffer and reads it back; runs only on the render
     * thread, where the framebuffer, program and buffers were created.
     */
    private void renderFrame(double frameTime) {
        int[] oldViewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, oldViewport, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]);
        GLES20.glViewport(0, 0, frameSize[0], frameSize[1]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
        GLES20.glUseProgram(program);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        // Mode 5 is GL_TRIANGLE_STRIP; its 4 vertices from initBuffers cover the full viewport as
        // two triangles.
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        ((Buffer) pixelBuffer).position(0);
        // Rows come back in GL order, bottom row first, as width*height RGBA pixels.
        GLES20.glReadPixels(0, 0, frameSize[0], frameSize[1], GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        ((Buffer) pixelBuffer).position(0);
        this.timestamp = frameTime;
        // Read into a local once, so a listener cleared by setFrameListener between the check and
        // the call is never called as null.
        OnFrameDataAvailableListener listener = frameListener;
        if (listener != null) {
            listener.onFrameDataUpdated(pixelBuffer, frameTime);
        }
    }

    private void deleteShader(int shader) {
        if (shader != 0) {
            GLES20.glDeleteShader(shader);
        }
    }

    private void detachAndDeleteProgram(int vertexShader, int fragmentShader, int program) {
        if (program != 0 && vertexShader != 0 && fragmentShader != 0) {
            GLES20.glDetachShader(program, vertexShader);
            GLES20.glDetachShader(program, fragmentShader);
            GLES20.glDeleteProgram(program);
        }
    }

    private int linkProgram(int vertexShader, int fragmentShader) {
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            GLES20.glUseProgram(program);
            return program;
        }
        throw new RuntimeException(new StringBuilder().append("Create Program Failed!").append(GLES20.glGetError()).toString());
    }

    /**
     * GL objects are deleted while the render context is still current, since deletes need it; the
     * pbuffer surface is kept in no field, so it is fetched as the current draw surface before
     * eglMakeCurrent unbinds it, and only then are surface and context destroyed.
     */
    private void release() {
        detachAndDeleteProgram(vertexShader, fragmentShader, program);
        deleteShader(vertexShader);
        vertexShader = 0;
        deleteShader(fragmentShader);
        fragmentShader = 0;
        GLES20.glDeleteFramebuffers(1, framebufferIds, 0);
        GLES20.glDeleteTextures(1, textureIds, 0);
        GLES20.glDeleteRenderbuffers(1, renderbufferIds, 0);
        EGLSurface pixelSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(eglDisplay, pixelSurface);
        EGL14.eglDestroyContext(eglDisplay, eglContext);
        EGL14.eglReleaseThread();
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglDisplay = EGL14.EGL_NO_DISPLAY;
    }

    private void initEgl() {
        EGLDisplay display = EGL14.eglGetDisplay(0);
        if (display == null) {
            throw new AssertionError("EglDisplay is null (eglGetDisplay failed)");
        }
        eglDisplay = display;
        if (!EGL14.eglInitialize(eglDisplay, new int[]{0}, 0, new int[]{0}, 0)) {
            throw new AssertionError("eglInitialize() returned false");
        }
        eglConfig = chooseEglConfig(eglDisplay);
        if (eglConfig == null) {
            throw new IllegalArgumentException("No config chosen");
        }
        // clientVersion from start picks the ES version of the new context, and sharedEglContext
        // makes textures of the starting thread, such as the camera texture, visible here.
        eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, sharedEglContext, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL14.EGL_NONE}, 0);
        // The pbuffer gets no size attributes; drawing goes to the framebuffer object from
        // initFramebuffer, not to this surface.
        EGLSurface pixelSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig, new int[]{EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(eglDisplay, pixelSurface, pixelSurface, eglContext);
    }

    private void initFramebuffer() {
        GLES20.glGenFramebuffers(1, framebufferIds, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]);
        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frameSize[0], frameSize[1], 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, (Buffer) null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenRenderbuffers(1, renderbufferIds, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderbufferIds[0]);
        // A 16-bit depth renderbuffer of the same size sits beside the color texture in the
        // framebuffer.
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, frameSize[0], frameSize[1]);
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, renderbufferIds[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureIds[0], 0);
        GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void initBuffers() {
        // 48 bytes hold 12 floats: 4 vertices of x, y, z forming a full-screen strip in clip
        // space.
        ByteBuffer bb = ByteBuffer.allocateDirect(48);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(new float[]{-1.0f, -1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f});
        ((Buffer) vertexBuffer).position(0);
        // 32 bytes hold 8 floats, one texture coordinate pair per vertex, mapping corner (-1,-1)
        // to (0,0) and (1,1) to (1,1), so the texture is drawn without flipping or cropping.
        ByteBuffer bb2 = ByteBuffer.allocateDirect(32);
        bb2.order(ByteOrder.nativeOrder());
        texCoordBuffer = bb2.asFloatBuffer();
        texCoordBuffer.put(new float[]{0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f});
        ((Buffer) texCoordBuffer).position(0);
    }

    private void initShaders() {
        vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        program = linkProgram(vertexShader, fragmentShader);
        // Locations are looked up by the names declared in VERTEX_SHADER, so both sides must
        // change together.
        positionHandle = GLES20.glGetAttribLocation(program, "a_Position");
        texCoordHandle = GLES20.glGetAttribLocation(program, "a_TexCoord");
    }

    /**
     * The interrupt ends the loop, and join waits for release(). If the calling thread is itself
     * interrupted while joining, stop still waits for cleanup and then restores the interrupt.
     */
    public void stop() {
        if (renderThread != null) {
            renderThread.interrupt();
            boolean interrupted = false;
            while (true) {
                try {
                    renderThread.join();
                    break;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Captures the EGL context current on the calling thread and its ES client version for the
     * render thread; the pixel buffer holds width*height*4 bytes, e.g. 1280x720 gives 3,686,400.
     */
    public void start(int width, int height) {
        frameSize[0] = width;
        frameSize[1] = height;
        pixelBuffer = ByteBuffer.allocateDirect(frameSize[0] * frameSize[1] * 4);
        timestamp = 0.0;
        sharedEglContext = EGL14.eglGetCurrentContext();
        EGLDisplay current = EGL14.eglGetCurrentDisplay();
        int[] value = new int[1];
        if (EGL14.eglQueryContext(current, sharedEglContext, EGL14.EGL_CONTEXT_CLIENT_VERSION, value, 0)) {
            clientVersion = value[0];
        } else {
            // If the query fails, clientVersion keeps its previous value (0 before any successful
            // query), and this call clears the pending GL error flag.
            GLES20.glGetError();
        }
        // Each call makes a new thread and overwrites renderThread, so stop reaches only the
        // latest one; pair each start with a stop.
        renderThread = new Thread(renderLoop);
        renderThread.start();
    }

    /**
     * The render loop reads surfaceTexture when it handles a request, so set it before the first
     * requestFrame; oesTextureId must name that texture in the context current during start.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture, int oesTextureId) {
        this.surfaceTexture = surfaceTexture;
        this.oesTextureId = oesTextureId;
    }

    public void setFrameListener(OnFrameDataAvailableListener listener) {
        frameListener = listener;
    }

    public ByteBuffer getPixelBuffer() {
        return pixelBuffer;
    }

    /**
     * Only raises the flag; the render thread picks it up on its next pass, and the SurfaceTexture
     * must already hold the new image for its timestamp to count as newer.
     */
    public void requestFrame() {
        lock.lock();
        frameAvailable = true;
        lock.unlock();
    }
}
