package com.netease.ai.aifiledownloaderutils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The AR SDK's file downloader: a download group is a tag and its files (one url and save folder
 * each); listeners follow a group until all of its files are done, paused or failed.
 */
public final class AiDownloadManager {
    private static final AiDownloadManager IMPL = new AiDownloadManager();

    private static Context appContext;
    private final Map<String, List<DownloadTask>> groups = new ConcurrentHashMap<>();

    private AiDownloadManager() {
    }

    /** downloadPath: the folder for files started without one (null: the app's files folder). */
    public static void initManager(Context context, String downloadPath) {
        appContext = context.getApplicationContext();
        FileDownloadManager.init(context, downloadPath != null ? downloadPath
                : context.getApplicationContext().getFilesDir().getAbsolutePath());
        FileDownloadManager.getInstance().initHandlers("AiDownloadManager");
    }

    public static AiDownloadManager getImpl() {
        return IMPL;
    }

    public void addDownloadListener(String tag, AiFileDownloadListener listener) {
        FileDownloadManager.getInstance().addListener(tag, listener);
    }

    public boolean removeDownloadListener(String tag, AiFileDownloadListener listener) {
        return FileDownloadManager.getInstance().removeListener(tag, listener);
    }

    /** Starts the group's files; urls and saveDirs go pairwise. */
    public void startDownload(String tag, int priority, List<String> urls, List<String> saveDirs) {
        FileDownloadManager manager = FileDownloadManager.getInstance();
        List<DownloadTask> tasks = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            DownloadTask task = new DownloadTask(tag, urls.get(i), i < saveDirs.size() ? saveDirs.get(i) : null, priority);
            TaskDatabase.getInstance(appContext).saveTask(task.getDownloadTaskData());
            tasks.add(task);
        }
        groups.put(tag, tasks);
        for (DownloadTask task : tasks) {
            manager.startTask(task);
        }
    }

    /** Stops the group's running files where they are; a later start goes on from there. */
    public void pauseDownload(String tag) {
        List<DownloadTask> tasks = groups.get(tag);
        if (tasks == null) {
            return;
        }
        for (DownloadTask task : tasks) {
            FileDownloadManager.getInstance().pauseTask(task);
        }
    }
}
