/*
 * Creates a message with one file attachment, stores both, and uploads the file on a background
 * thread with an HTTP PUT to the attachment's file-server address. Only after a 2xx answer does it
 * mark the attachment sent and ask BAIM to send the message. Listeners are kept per attachment id
 * in a map guarded by the instance lock, and every callback goes to a snapshot of that list. A
 * stop request puts the id into a concurrent set that the copy consults through isStopped; a new
 * upload of the same attachment clears it first.
 */
package com.bellelin.basdk.filetransfer.upload;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAMemberItem;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.filetransfer.BAFileTransfer;

import java.io.File;
import java.io.FileInputStream;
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
 * Sends files: creates the message with its attachment, uploads the file to the IM file server
 * and then sends the message. Status of the attachment: 3 not sent, 4 sent, 5 failed.
 */
public class BAFileULManager {

    /**
     * Created by the first getInstance call; the synchronized getter keeps it to one instance.
     */
    private static BAFileULManager instance;
    /**
     * Listeners per attachment id, read and changed only inside the synchronized methods.
     */
    private final Map<String, List<BIFileULDListener>> listeners = new HashMap<>();
    /**
     * Ids whose upload should stop; a concurrent set because stopUpload and the upload threads use
     * it without the lock.
     */
    private final Set<String> stopped = ConcurrentHashMap.newKeySet();

    private BAFileULManager() {
    }

    public static synchronized BAFileULManager getInstance() {
        if (instance == null) {
            instance = new BAFileULManager();
        }
        return instance;
    }

    /**
     * Adding the same listener twice for one id keeps one entry, since contains compares with
     * equals.
     */
    public synchronized void addListener(String attachID, BIFileULDListener listener) {
        List<BIFileULDListener> list = listeners.computeIfAbsent(attachID, k -> new ArrayList<>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(String attachID, BIFileULDListener listener) {
        List<BIFileULDListener> list = listeners.get(attachID);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Returns a copy, so a listener may add or remove listeners during its callback and the upload
     * thread iterates without holding the lock.
     */
    private synchronized List<BIFileULDListener> of(String attachID) {
        List<BIFileULDListener> list = listeners.get(attachID);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public void stopUpload(BAAttach attach) {
        stopped.add(attach.getId());
    }

    /**
     * @param chatTo   a user (one-to-one) or a group
     * @param fileType attachment type (0 file, 1 voice, 2 picture, 3 video ...)
     * @return the message, stored with its attachment; it is sent once the upload is done
     */
    public BAMessage addUploadFile(BAMemberItem chatTo, String path, int fileType, boolean burnAfterRead, BIFileULDListener listener) {
        BAIM im = BAIM.getInstance();
        // A BAGroup target makes a group message; any other target is cast to BAUser, so it must
        // be one.
        BAMessage msg = chatTo instanceof BAGroup ? im.createGroupMsg("", (BAGroup) chatTo) : im.createNormalMsg("", (BAUser) chatTo);
        // Only one-to-one messages take the burn-after-read flag; for a group message the option
        // has no effect.
        if (burnAfterRead && msg instanceof BANormalMsg) {
            msg.setFlag(16777216);
        }
        BAAttach attach = im.createAttach(msg, path, fileType);
        // Message and attachment are stored before the upload starts, so the returned message
        // already has its attachment.
        im.saveMessage(msg);
        im.saveAttach(attach);
        addUploadAttach(attach, listener);
        return msg;
    }

    /** uploads an attachment (again), then sends its message */
    public void addUploadAttach(BAAttach attach, BIFileULDListener listener) {
        if (listener != null) {
            addListener(attach.getId(), listener);
        }
        // Clears an earlier stop, so a retry of the same attachment is not stopped at once.
        stopped.remove(attach.getId());
        // Each upload runs on a new thread, and this method returns at once.
        new Thread(() -> upload(attach), "BAFileUL").start();
    }

    private void upload(BAAttach attach) {
        File f = new File(attach.getPath());
        try {
            HttpURLConnection c = BAFileTransfer.open(BAFileTransfer.url(attach.getFsHost(), attach.getId()));
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            // Fixed-length streaming sends the file size as Content-Length and streams the body
            // instead of buffering it whole.
            c.setFixedLengthStreamingMode(f.length());
            try (InputStream in = new FileInputStream(f); OutputStream out = c.getOutputStream()) {
                // Progress goes to a snapshot of the listeners; isStopped answers from the stopped
                // set.
                BAFileTransfer.copy(in, out, f.length(), new BAFileTransfer.Progress() {
                    @Override
                    public void onProgress(int percent) {
                        for (BIFileULDListener l : of(attach.getId())) {
                            l.onUploading(attach, percent);
                        }
                    }

                    @Override
                    public boolean isStopped() {
                        return stopped.contains(attach.getId());
                    }
                });
            }
            // Any 2xx passes, e.g. 201 / 100 = 2; 404 / 100 = 4 throws and ends in the failure
            // branch.
            if (c.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            attach.setStatus(4);
            BAIM.getInstance().updateAttachStatus(attach);
            // Type 11 is the group message type, as forwardGMsg sets it; any other type is sent as
            // a one-to-one message.
            if (attach.getMsgType() == 11) {
                BAIM.getInstance().sendGroupMessage(attach.getMsgID());
            } else {
                BAIM.getInstance().sendNormalMessage(attach.getMsgID());
            }
            for (BIFileULDListener l : of(attach.getId())) {
                l.onUploadOk(attach);
            }
        } catch (IOException | RuntimeException e) {
            attach.setStatus(5);
            BAIM.getInstance().updateAttachStatus(attach);
            for (BIFileULDListener l : of(attach.getId())) {
                l.onUploadFailed(attach, -1);
            }
        }
    }
}
