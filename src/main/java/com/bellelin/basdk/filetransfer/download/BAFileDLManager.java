/*
 * A singleton that runs each attachment download on its own thread, keyed by attachment ID.
 * download fetches the file through BAFileTransfer, records status 1 or 2 through BAIM, and calls
 * a snapshot of that ID's listeners. The stop set is the only cancel signal: stopDownload and
 * reset add IDs to it, and copy then aborts. reset moves running threads to dropped, so a later
 * request for the same ID waits for the old thread to end before clearing the flag.
 */
package com.bellelin.basdk.filetransfer.download;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.filetransfer.BAFileTransfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads attachments from the IM file server into the attachment's path; listeners follow a
 * download by attachment ID. Status of the attachment: 1 downloaded, 2 failed.
 */
public class BAFileDLManager {

    private static BAFileDLManager instance;
    private final Map<String, List<BIFileDldListener>> listeners = new HashMap<>();
    /**
     * A concurrent set, because download threads read it through isStopped without holding the
     * manager's lock.
     */
    private final Set<String> stopped = ConcurrentHashMap.newKeySet();
    /**
     * Holds at most one live download thread per attachment ID.
     */
    private final Map<String, Thread> running = new HashMap<>();
    /**
     * Threads detached by reset that may still be ending; a new download for the same ID joins
     * them first.
     */
    private final Map<String, Thread> dropped = new HashMap<>();

    private BAFileDLManager() {
    }

    public static synchronized BAFileDLManager getInstance() {
        if (instance == null) {
            instance = new BAFileDLManager();
        }
        return instance;
    }

    public synchronized void addListener(String attachID, BIFileDldListener listener) {
        List<BIFileDldListener> list = listeners.computeIfAbsent(attachID, k -> new ArrayList<>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(String attachID, BIFileDldListener listener) {
        List<BIFileDldListener> list = listeners.get(attachID);
        if (list != null) {
            list.remove(listener);
        }
    }

    public synchronized void clearListener() {
        listeners.clear();
    }

    /**
     * Returns a copy, so callbacks run outside the lock and can add or remove listeners without
     * disturbing the loop.
     */
    private synchronized List<BIFileDldListener> of(String attachID) {
        List<BIFileDldListener> list = listeners.get(attachID);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized void addDownloadFile(BAAttach attach, BIFileDldListener listener) {
        if (listener != null) {
            addListener(attach.getId(), listener);
        }
        // A repeat request for a running ID only registers the listener.
        if (running.containsKey(attach.getId())) {
            return;
        }
        // If a dropped thread exists, its stop flag must stay set until it ends; otherwise it
        // would resume writing the same file. The new thread clears the flag after the join
        // instead.
        Thread prev = dropped.remove(attach.getId());
        if (prev == null) {
            stopped.remove(attach.getId());
        }
        Thread t = new Thread(() -> {
            if (prev != null) {
                // join is retried after an interrupt, so the new download never starts while the
                // old thread is alive.
                while (prev.isAlive()) {
                    try {
                        prev.join();
                    } catch (InterruptedException ignored) {
                    }
                }
                stopped.remove(attach.getId());
            }
            download(attach);
        }, "BAFileDL");
        running.put(attach.getId(), t);
        t.start();
    }

    /**
     * Not synchronized; the flag stays set until the next addDownloadFile for this ID clears it.
     */
    public void stopDownload(BAAttach attach) {
        stopped.add(attach.getId());
    }

    private void download(BAAttach attach) {
        File f = new File(attach.getPath());
        try {
            HttpURLConnection c = BAFileTransfer.open(BAFileTransfer.url(attach.getFsHost(), attach.getId()));
            // Any response other than 200 goes through the failure path below.
            if (c.getResponseCode() != 200) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(f)) {
                // getContentLengthLong returns -1 when the length is unknown, and copy then
                // reports 0 percent.
                BAFileTransfer.copy(in, out, c.getContentLengthLong(), new BAFileTransfer.Progress() {
                    @Override
                    public void onProgress(int percent) {
                        for (BIFileDldListener l : of(attach.getId())) {
                            l.onDownloading(attach, percent);
                        }
                    }

                    @Override
                    public boolean isStopped() {
                        return stopped.contains(attach.getId());
                    }
                });
            }
            attach.setStatus(1);
            BAIM.getInstance().updateAttachStatus(attach);
            for (BIFileDldListener l : of(attach.getId())) {
                l.onDownloadOk(attach);
            }
        } catch (IOException e) {
            // Deletes the partial file. Listeners get -1 as the error code for every failure.
            f.delete();
            attach.setStatus(2);
            BAIM.getInstance().updateAttachStatus(attach);
            for (BIFileDldListener l : of(attach.getId())) {
                l.onDownloadFailed(attach, -1);
            }
        } finally {
            synchronized (this) {
                // The two-argument remove only drops the entry if it still maps to this thread, so
                // a newer thread started for the same ID after reset stays registered.
                running.remove(attach.getId(), Thread.currentThread());
                dropped.remove(attach.getId(), Thread.currentThread());
            }
        }
    }

    /** drops the running downloads (on logout) */
    public synchronized void reset() {
        // Running IDs are flagged as stopped and moved to dropped, so their threads abort at the
        // next read and new requests start fresh.
        stopped.addAll(running.keySet());
        dropped.putAll(running);
        running.clear();
    }
}
