/*
 * Builds the download record of one file from its url, save folder and priority, and keeps it with
 * the listener that follows it. The constructor cuts the query off the url and takes the part
 * after the last slash as the file name. It then derives the task id from that name and the full
 * url. When no folder is given it uses the static default path, so initDefaultDownloadPath must
 * run first, or the record's save folder is null.
 */
package com.netease.ai.aifiledownloaderutils;

import java.io.File;

/**
 * One file to download: its record (url, where it goes, state, progress) and who follows it.
 * States: 0 waiting, 1 downloading, 2 paused, 3 canceled, 4 completed, 5 failed.
 */
class DownloadTask {
    static final int STATE_WAITING = 0;
    static final int STATE_DOWNLOADING = 1;
    static final int STATE_PAUSED = 2;
    static final int STATE_CANCELED = 3;
    static final int STATE_COMPLETED = 4;
    static final int STATE_FAILED = 5;

    private static String defaultDownloadPath;

    private final TaskRecord record;
    private StateChangeListener stateChangeListener;

    DownloadTask(String tag, String url, String saveDir, int priority) {
        String dir = saveDir != null ? saveDir : defaultDownloadPath;
        String name = url;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        record = new TaskRecord();
        // The id uses the full url with its query, so two urls that differ only in the query share
        // a file name but get different ids.
        record.taskId = TaskIdHelper.generateTaskId(name, url);
        record.tag = tag;
        record.url = url;
        record.saveDir = dir;
        record.fileName = name;
        record.priority = priority;
    }

    static void initDefaultDownloadPath(String path) {
        defaultDownloadPath = path;
    }

    TaskRecord getDownloadTaskData() {
        return record;
    }

    StateChangeListener getStateChangeListener() {
        return stateChangeListener;
    }

    void setStateChangeListener(StateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    /** The stored facts of one download, as the task table keeps them. */
    static class TaskRecord {
        int taskId;
        String tag;
        String url;
        String saveDir;
        String fileName;
        int priority;
        /**
         * Only state is volatile, so a write to it is seen by other threads without a lock; the
         * size, time and failure fields have no such guarantee.
         */
        volatile int state;
        long transferredSize;
        long totalSize;
        long time;
        int failedCode;
        String failedMessage;

        int getTaskId() {
            return taskId;
        }

        String getTag() {
            return tag;
        }

        String getUrl() {
            return url;
        }

        String getSaveDir() {
            return saveDir;
        }

        String getFileName() {
            return fileName;
        }

        File getTarget() {
            return new File(saveDir, fileName);
        }

        int getPriority() {
            return priority;
        }

        int getState() {
            return state;
        }

        void setState(int state) {
            this.state = state;
        }

        int getFailedCode() {
            return failedCode;
        }

        String getFailedMessage() {
            return failedMessage;
        }

        /**
         * Copies only the progress and outcome fields; id, tag, url, folder, name and priority
         * stay as they are. Null or the record itself is ignored.
         */
        void copyFrom(TaskRecord other) {
            if (other == null || other == this) {
                return;
            }
            state = other.state;
            transferredSize = other.transferredSize;
            totalSize = other.totalSize;
            time = other.time;
            failedCode = other.failedCode;
            failedMessage = other.failedMessage;
        }
    }
}
