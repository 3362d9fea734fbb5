/*
 * Connects to the platform OMAPI secure-element service and hands out its readers as
 * ServiceSessions. From Android 9 on, the platform calls the connected callback on a single-thread
 * executor, so the callback runs off the caller's thread. Each reader is wrapped in a
 * ReaderService, which records a failed session open on the request.
 */
package session;

import android.content.Context;
import android.os.Build;
import android.se.omapi.Reader;
import android.se.omapi.SEService;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import remote.IVpnService;
import remote.ServiceBinder;
import remote.ServiceRequest;

/**
 * The platform's secure-element service (OMAPI, Android 9 and later). It connects on its own
 * and then calls the callback; its readers are handed out as ServiceSessions.
 */
public class SeService {

    public interface SeServiceCallback {
        void onServiceConnected(SeService service);
    }

    private SEService platform;
    private ExecutorService executor;

    public SeService(Context context, final SeServiceCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Before Android 9, platform and executor stay null, so isConnected is false and
            // shutdown does nothing.
            return;
        }
        executor = Executors.newSingleThreadExecutor();
        platform = new SEService(context, executor, new SEService.OnConnectedListener() {
            @Override
            public void onConnected() {
                callback.onServiceConnected(SeService.this);
            }
        });
    }

    public boolean isConnected() {
        return platform != null && platform.isConnected();
    }

    /**
     * Gives the same answer as isConnected.
     */
    public boolean isBound() {
        return isConnected();
    }

    public void shutdown() {
        if (platform != null) {
            // The platform connection is shut down first, then the executor that delivered its
            // callback is stopped.
            platform.shutdown();
        }
        if (executor != null) {
            executor.shutdown();
        }
    }

    public ServiceSession[] getReaders() {
        Reader[] readers = platform.getReaders();
        ServiceSession[] sessions = new ServiceSession[readers.length];
        for (int i = 0; i < readers.length; i++) {
            // One session per reader, in the platform's order, each named after its reader; the
            // array is empty when there are no readers.
            sessions[i] = new ServiceSession(this, new ReaderService(readers[i]), readers[i].getName());
        }
        return sessions;
    }

    private static class ReaderService implements IVpnService {
        private final Reader reader;

        ReaderService(Reader reader) {
            this.reader = reader;
        }

        @Override
        public boolean isSecureElementPresent() {
            return reader.isSecureElementPresent();
        }

        @Override
        public ServiceBinder openSession(ServiceRequest request) {
            try {
                return new ServiceBinder(reader.openSession());
            } catch (IOException e) {
                // The error is kept on the request instead of thrown; the caller gets null and can
                // raise the failure with await.
                request.fail(e);
                return null;
            }
        }
    }
}
