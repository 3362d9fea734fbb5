/*
 * Runs file downloads on a fixed-size priority thread pool and turns the events of each task into
 * callbacks grouped by tag for registered listeners. Tasks that share a task id form one group,
 * and a single DownloadRunnable serves the whole group. Ids beyond the pool size wait in a
 * first-in, first-out list until removeTaskById frees a slot. Runnable events arrive through
 * onStateChanged and onProgressChanged and go to ProgressHandler on a background HandlerThread,
 * which combines them across all database records of a tag. ProgressHandler then passes them to
 * CallbackHandler on the main looper, which calls the listeners. init must run before getInstance,
 * and initHandlers must run before startTask or any event, because those methods use the handlers
 * directly.
 */
package com.netease.ai.aifiledownloaderutils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.talvaro.Logger;
import com.netease.ai.aifiledownloaderutils.concurrency.Executors;
import com.netease.ai.aifiledownloaderutils.concurrency.PriorityExecutorService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

// Task state codes: 1 in progress, 2 paused, 3 canceled, 4 completed, 5 failed.
enum FileDownloadManager implements TaskEventListener {
    /**
     * The single enum constant gives one manager for the whole process, and that manager holds all
     * of the state in the fields below.
     */
    INSTANCE;

    /**
     * These bundle keys are shared by the messages passed from the event methods to
     * ProgressHandler and then on to CallbackHandler.
     */
    public static final String TASK_TAG_KEY = "download_task_tag";
    public static final String TASK_ID_KEY = "download_task_id";
    public static final String TASK_FAILED_MSG_KEY = "download_task_failed_msg";
    public static final String TASK_FAILED_CODE_KEY = "download_task_failed_code";
    public static final String TASK_PROGRESS_INFO_KEY = "task_progress_info";
    /**
     * init sets this field, and getInstance refuses to return the manager until it is set.
     */
    private static Context appContext;
    private static String LOG_TAG = FileDownloadManager.class.getSimpleName();
    private CallbackHandler callbackHandler;
    private ProgressHandler progressHandler;
    /**
     * Limits concurrently running downloads to the processor count plus one, which is also the
     * size of the pool below. For example, 4 cores give 5.
     */
    private int threadCount = Runtime.getRuntime().availableProcessors() + 1;
    /**
     * The deletion, restore and query jobs are submitted to this same pool, each with its own
     * priority, alongside the downloads.
     */
    private PriorityExecutorService executor = Executors.newPriorityFixedThreadPool(threadCount);
    /**
     * Holds tasks waiting for a free slot, in arrival order. Each id appears at most once, because
     * later tasks with that id join its group instead.
     */
    private List<DownloadTask> pendingTasks = new LinkedList<>();
    /**
     * Maps a task id to its active runnable. enqueue compares the size of this map with
     * threadCount.
     */
    private SparseArray<DownloadRunnable> runningTasks = new SparseArray<>();
    /**
     * Maps a task id to every DownloadTask that shares it, whether running or pending. State and
     * progress events are copied to each member.
     */
    private SparseArray<Set<DownloadTask>> taskGroups = new SparseArray<>();
    /**
     * Keyed by tag. When the value is true, ProgressHandler stops forwarding in-progress updates
     * for that tag.
     */
    private Map<String, Boolean> taskStopFlags = new ConcurrentHashMap<>();
    /**
     * Keyed by tag. Holds the ProgressInfo entries that ProgressHandler adds up into one percent.
     */
    private Map<String, CopyOnWriteArrayList<ProgressInfo>> progressInfos = new ConcurrentHashMap<>();
    /**
     * Listeners keyed by tag. CopyOnWriteArrayList lets the main thread iterate over a list while
     * other threads add or remove listeners.
     */
    private Map<String, CopyOnWriteArrayList<AiFileDownloadListener>> listenersByTag = new ConcurrentHashMap<>();

    /**
     * Throws IllegalArgumentException if init has not yet stored an application context.
     */
    public static FileDownloadManager getInstance() {
        if (appContext == null) {
            throw new IllegalArgumentException("must onViewCreated and set application context first!");
        }
        return INSTANCE;
    }

    /**
     * Must be called before getInstance. defaultDownloadPath is passed on to DownloadTask.
     */
    public static void init(Context appContext, String defaultDownloadPath) {
        // Stores the application context rather than the context passed in, so the static field
        // does not keep a shorter-lived context alive.
        FileDownloadManager.appContext = appContext.getApplicationContext();
        DownloadTask.initDefaultDownloadPath(defaultDownloadPath);
    }

    public static void setDebugMode(boolean isDebugMode) {
        Logger.setDebug(isDebugMode);
    }

    public static void setLogLevel(int level) {
        Logger.setLevel(level);
    }

    /**
     * At most one runnable exists per task id. A task whose id already has a group just joins it
     * and is served by the existing runnable or pending entry. A new id starts at once while fewer
     * than threadCount tasks are running; otherwise it waits in pendingTasks. For example, with
     * threadCount 5 the sixth distinct id is queued.
     */
    synchronized void enqueue(DownloadTask downloadTask) {
        int taskId = downloadTask.getDownloadTaskData().getTaskId();
        if (taskGroups.get(taskId, null) != null) {
            taskGroups.get(taskId).add(downloadTask);
        } else {
            Set<DownloadTask> taskSet = new HashSet<>();
            taskSet.add(downloadTask);
            taskGroups.put(taskId, taskSet);
            if (runningTasks.size() < threadCount) {
                DownloadRunnable runnable = new DownloadRunnable(appContext, downloadTask, this);
                runningTasks.put(taskId, runnable);
                executor.submit(runnable, downloadTask.getDownloadTaskData().getPriority());
            } else {
                pendingTasks.add(downloadTask);
            }
        }
    }

    /**
     * A running id is canceled through its runnable, and the state event that follows does the
     * cleanup. An id that is not yet running is marked canceled here and removed, and its partial
     * file and database record are deleted on the pool.
     */
    synchronized void cancelTask(final DownloadTask downloadTask) {
        // Setting the stop flag makes ProgressHandler stop forwarding progress for the tag. A tag
        // that was never started has no flag, and none is created here.
        if (taskStopFlags.containsKey(downloadTask.getDownloadTaskData().getTag())) {
            taskStopFlags.put(downloadTask.getDownloadTaskData().getTag(), true);
        }
        final int taskId = downloadTask.getDownloadTaskData().getTaskId();
        if (runningTasks.get(taskId, null) != null) {
            if (taskGroups.get(taskId, null) != null) {
                // The caller's task joins the group so that it also receives the state event the
                // runnable later reports.
                taskGroups.get(taskId).add(downloadTask);
            }
            DownloadRunnable targetRunnable = runningTasks.get(taskId, null);
            if (targetRunnable != null) {
                targetRunnable.cancel();
            }
        } else {
            // task is not running
            if (taskGroups.get(taskId, null) != null) {
                taskGroups.get(taskId).add(downloadTask);
                // Every task sharing the id, including the caller's, is told it was canceled,
                // because no runnable will report that state.
                for (DownloadTask currentTask : taskGroups.get(taskId)) {
                    currentTask.getDownloadTaskData().setState(DownloadTask.STATE_CANCELED);
                    StateChangeListener stateChangeListener = currentTask.getStateChangeListener();
                    if (stateChangeListener != null) {
                        stateChangeListener.onStateChanged(currentTask, currentTask.getDownloadTaskData().getState());
                    }
                }
            } else {
                downloadTask.getDownloadTaskData().setState(DownloadTask.STATE_CANCELED);
                StateChangeListener stateChangeListener = downloadTask.getStateChangeListener();
                if (stateChangeListener != null) {
                    stateChangeListener.onStateChanged(downloadTask, downloadTask.getDownloadTaskData().getState());
                }
            }
            // Removes the id from pendingTasks and taskGroups. Nothing that was running is freed
            // here, so no pending task is promoted.
            removeTaskById(taskId);
            // File and record deletion run on the pool at the task's priority, off the calling
            // thread. A directory at the path is left in place. An empty file name skips the file
            // deletion but the record is still deleted.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    String savePath = downloadTask.getDownloadTaskData().getSaveDir();
                    String fileName = downloadTask.getDownloadTaskData().getFileName();
                    if (!TextUtils.isEmpty(fileName)) {
                        File targetFile = new File(savePath, fileName);
                        if (!targetFile.isDirectory()) {
                            if (targetFile.exists()) {
                                targetFile.delete();
                            }
                        }
                    }
                    TaskDatabase.getInstance(appContext).deleteTask(taskId, downloadTask.getDownloadTaskData().getTag());

                }
            }, downloadTask.getDownloadTaskData().getPriority());
        }
    }

    /**
     * Marks the task with state 2 (paused) and keeps its file and database record, unlike
     * cancelTask.
     */
    synchronized void pauseTask(final DownloadTask downloadTask) {
        if (taskStopFlags.containsKey(downloadTask.getDownloadTaskData().getTag())) {
            taskStopFlags.put(downloadTask.getDownloadTaskData().getTag(), true);
        }
        int taskId = downloadTask.getDownloadTaskData().getTaskId();
        if (runningTasks.get(taskId, null) != null) {  // this task has been put into running tasks
            if (taskGroups.get(taskId, null) != null) {
                taskGroups.get(taskId).add(downloadTask);
            }
            DownloadRunnable targetRunnable = runningTasks.get(taskId, null);
            if (targetRunnable != null) {
                // Once the runnable reports the paused state through onStateChanged, the id is
                // removed there.
                targetRunnable.pause();
            }
        } else {  // task is not running
            if (taskGroups.get(taskId, null) != null) {
                taskGroups.get(taskId).add(downloadTask);
                for (DownloadTask currentTask : taskGroups.get(taskId)) {
                    currentTask.getDownloadTaskData().setState(DownloadTask.STATE_PAUSED);
                    StateChangeListener stateChangeListener = currentTask.getStateChangeListener();
                    if (stateChangeListener != null) {
                        stateChangeListener.onStateChanged(currentTask, currentTask.getDownloadTaskData().getState());
                    }
                }
            } else {
                downloadTask.getDownloadTaskData().setState(DownloadTask.STATE_PAUSED);
                StateChangeListener stateChangeListener = downloadTask.getStateChangeListener();
                if (stateChangeListener != null) {
                    stateChangeListener.onStateChanged(downloadTask, downloadTask.getDownloadTaskData().getState());
                }
            }
            // Unlike cancelTask, nothing is deleted afterwards, so the stored record stays
            // available to restoreTaskProgress.
            removeTaskById(taskId);
        }
    }

    /**
     * This method is not synchronized itself; enqueue takes the lock. callbackHandler must already
     * exist, so initHandlers has to be called first.
     */
    void startTask(final DownloadTask downloadTask) {
        // Clears the stop flag before enqueueing so progress updates for this tag are reported
        // again, and the tag's completion so a new download of it reports its own.
        taskStopFlags.put(downloadTask.getDownloadTaskData().getTag(), false);
        callbackHandler.completedTags.remove(downloadTask.getDownloadTaskData().getTag());
        enqueue(downloadTask);
    }

    public boolean hasRecords() {
        return TaskDatabase.getInstance(FileDownloadManager.appContext).hasTasks();
    }

    /**
     * Deletes the tag's database records, then removes the in-memory groups of ids that are not
     * running and contain a task with the tag. Running downloads are left alone.
     */
    public void clearTaskRecords(String tag) {
        TaskDatabase.getInstance(appContext).deleteTasks(tag);
        synchronized (this) {
            // Walks backwards because removeTaskById deletes from taskGroups, which would shift
            // the later indexes of a forward walk. The lock is re-entrant, so the nested
            // synchronized call goes ahead.
            for (int i = taskGroups.size() - 1; i >= 0; i--) {
                int taskId = taskGroups.keyAt(i);
                if (runningTasks.get(taskId, null) == null && hasTag(taskGroups.valueAt(i), tag)) {
                    removeTaskById(taskId);
                }
            }
        }
    }

    /**
     * Returns true when any task in the set carries the tag. TextUtils.equals also treats two null
     * tags as equal.
     */
    private boolean hasTag(Set<DownloadTask> tasks, String tag) {
        for (DownloadTask task : tasks) {
            if (TextUtils.equals(task.getDownloadTaskData().getTag(), tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the saved record on the pool and copies it into the task's data. The method returns
     * before the copy happens, and a missing record leaves the data unchanged.
     */
    synchronized void restoreTaskProgress(final DownloadTask downloadTask) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                DownloadTask.TaskRecord taskRecord = TaskDatabase.getInstance(appContext).queryTask(downloadTask.getDownloadTaskData().getTaskId(), downloadTask.getDownloadTaskData().getTag());
                if (taskRecord != null) {
                    downloadTask.getDownloadTaskData().copyFrom(taskRecord);
                }
            }
        }, downloadTask.getDownloadTaskData().getPriority());
    }


    /**
     * Empty tags and null listeners are ignored, and the same listener is registered only once per
     * tag.
     */
    public void addListener(final String tag, final AiFileDownloadListener listener) {
        if (TextUtils.isEmpty(tag) || null == listener) {
            return;
        }

        CopyOnWriteArrayList<AiFileDownloadListener> listeners = listenersByTag.get(tag);
        if (null == listeners) {
            listeners = new CopyOnWriteArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        listenersByTag.put(tag, listeners);
    }

    /**
     * Returns true only when the listener was registered for the tag. The tag's collected progress
     * is dropped only when the tag has no listener list at all.
     */
    public boolean removeListener(String tag, AiFileDownloadListener listener) {
        if (TextUtils.isEmpty(tag) || null == listener) {
            return false;
        }
        CopyOnWriteArrayList<AiFileDownloadListener> listeners = listenersByTag.get(tag);
        if (null != listeners) {
            return listeners.remove(listener);
        }
        if (progressInfos != null) {
            progressInfos.remove(tag);
        }
        return false;
    }

    /**
     * Queries on the pool at a fixed priority of 5 and calls the listener on that pool thread, not
     * on the main thread. The listener receives an empty list when nothing remains or the query
     * returns null.
     */
    public void queryRemainTasks(final String tag, final OnGetRemainTaskListener remainListener) {
        final List<DownloadTask.TaskRecord> remain = new ArrayList<>();
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                List<DownloadTask.TaskRecord> tasks = TaskDatabase.getInstance(appContext).queryRemainTasks(tag);
                if (tasks != null && !tasks.isEmpty()) {
                    remain.addAll(tasks);
                }
                if (remainListener != null) {
                    remainListener.getRemainTask(remain);
                }

            }
        }, 5);
    }

    /**
     * The background thread named logTag runs ProgressHandler, including its database counts.
     * CallbackHandler uses the main looper, so listener callbacks arrive on the main thread.
     * Calling this again starts another thread and replaces both handlers.
     */
    public void initHandlers(String logTag) {
        HandlerThread handlerThread = new HandlerThread(logTag, android.os.Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        callbackHandler = new CallbackHandler(this, Looper.getMainLooper());
        progressHandler = new ProgressHandler(this, handlerThread.getLooper());
    }

    /**
     * Deletes every database record under parentSourceId except the one whose id is generated from
     * fileName and onlineFilePath. In-memory groups and downloaded files are not changed.
     */
    public void removeOtherTasks(String parentSourceId, String fileName, String onlineFilePath) {
        List<DownloadTask.TaskRecord> downloadTasks = TaskDatabase.getInstance(appContext).queryTasks(parentSourceId);
        List<Integer> taskIds = new ArrayList<>();
        if (downloadTasks != null && downloadTasks.size() > 0) {
            taskIds.add(TaskIdHelper.generateTaskId(fileName, onlineFilePath));

            if (taskIds.size() > 0) {
                for (DownloadTask.TaskRecord taskRecord : downloadTasks) {
                    if (!taskIds.contains(taskRecord.getTaskId())) {
                        TaskDatabase.getInstance(appContext).deleteTask(taskRecord.getTaskId(), parentSourceId);
                    }
                }
            }
        }
    }

    /**
     * Prunes like removeOtherTasks but keeps every id built from the paired list entries.
     * onlineFilePathList must be at least as long as fileNameList. An empty fileNameList leaves
     * taskIds empty, so nothing is deleted.
     */
    public void removeOtherTasksFromLists(String parentSourceId, List<String> fileNameList, List<String> onlineFilePathList) {
        List<DownloadTask.TaskRecord> downloadTasks = TaskDatabase.getInstance(appContext).queryTasks(parentSourceId);
        List<Integer> taskIds = new ArrayList<>();
        if (downloadTasks != null && downloadTasks.size() > 0) {
            for (int i = 0; i < fileNameList.size(); i++) {
                taskIds.add(TaskIdHelper.generateTaskId(fileNameList.get(i), onlineFilePathList.get(i)));
            }

            if (taskIds.size() > 0) {
                for (DownloadTask.TaskRecord taskRecord : downloadTasks) {
                    if (!taskIds.contains(taskRecord.getTaskId())) {
                        TaskDatabase.getInstance(appContext).deleteTask(taskRecord.getTaskId(), parentSourceId);
                    }
                }
            }
        }
    }

    /**
     * Any exception raised while closing is printed and then ignored.
     */
    public void closeDatabase() {
        try {
            TaskDatabase.getInstance(appContext).close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies one runnable's state to every task that shares its id and queues one STATE_UPDATE per
     * task for ProgressHandler to combine by tag. States 2 to 5 free the id through
     * removeTaskById, which may start the next pending task.
     */
    @Override
    public void onStateChanged(DownloadTask downloadTask, int state) {
        final int taskId = downloadTask.getDownloadTaskData().getTaskId();
        Set<DownloadTask> taskSet;
        // The group is copied while holding the lock, so listeners run without the lock and later
        // changes to the group cannot disturb the loop.
        synchronized (this) {
            Set<DownloadTask> group = taskGroups.get(taskId);
            taskSet = group != null ? new HashSet<>(group) : null;
        }
        if (taskSet != null) {
            for (DownloadTask currentTask : taskSet) {
                // Each member takes on the runnable's data, so tasks that joined the id see its
                // state, sizes and failure details.
                currentTask.getDownloadTaskData().copyFrom(downloadTask.getDownloadTaskData());
                StateChangeListener stateChangeListener = currentTask.getStateChangeListener();
                if (stateChangeListener != null) {
                    stateChangeListener.onStateChanged(currentTask, state);
                }
                Message message = progressHandler.obtainMessage(ProgressHandler.STATE_UPDATE);
                message.arg1 = state;
                Bundle bundle = new Bundle();
                bundle.putString(TASK_TAG_KEY, currentTask.getDownloadTaskData().getTag());
                bundle.putInt(TASK_ID_KEY, currentTask.getDownloadTaskData().getTaskId());
                // The failure code and message are sent with every state, but ProgressHandler
                // forwards them only for state 5.
                bundle.putInt(TASK_FAILED_CODE_KEY, currentTask.getDownloadTaskData().getFailedCode());
                bundle.putString(TASK_FAILED_MSG_KEY, currentTask.getDownloadTaskData().getFailedMessage());

                message.setData(bundle);
                progressHandler.sendMessage(message);

            }
        }
        if (state == 4 || state == 3 || state == 2 || state == 5) {
            removeTaskById(downloadTask.getDownloadTaskData().getTaskId());
        }
    }

    /**
     * Works like onStateChanged, but sends each group member an in-progress STATE_UPDATE carrying
     * the ProgressInfo, which ProgressHandler adds up per tag.
     */
    @Override
    public void onProgressChanged(DownloadTask downloadTask, ProgressInfo progressInfo) {
        final int taskId = downloadTask.getDownloadTaskData().getTaskId();
        Set<DownloadTask> taskSet;
        synchronized (this) {
            Set<DownloadTask> group = taskGroups.get(taskId);
            taskSet = group != null ? new HashSet<>(group) : null;
        }
        if (taskSet != null) {
            for (DownloadTask currentTask : taskSet) {
                currentTask.getDownloadTaskData().copyFrom(downloadTask.getDownloadTaskData());
                StateChangeListener stateChangeListener = currentTask.getStateChangeListener();
                if (stateChangeListener != null) {
                    stateChangeListener.onProgressChanged(currentTask, progressInfo);
                }
                // arg1 carries the in-progress state
                Message message = progressHandler.obtainMessage(ProgressHandler.STATE_UPDATE, 1,
                        (int) (progressInfo.getPercent() * HttpConstants.MAX_PERCENT));
                Bundle bundle = new Bundle();
                // The tag comes from the reporting task, while the id is each member's own.
                bundle.putString(TASK_TAG_KEY, downloadTask.getDownloadTaskData().getTag());
                bundle.putInt(TASK_ID_KEY, currentTask.getDownloadTaskData().getTaskId());
                bundle.putParcelable(TASK_PROGRESS_INFO_KEY, progressInfo);
                message.setData(bundle);
                progressHandler.sendMessage(message);
            }
        }
    }

    public void onTaskIdChanged(int newTaskId) {
    }

    /**
     * Removes the id from all three structures. Only when the id was running is a slot freed and
     * the oldest pending task started, which keeps runningTasks at or below threadCount. Callers
     * may already hold the lock, which is re-entrant.
     */
    private synchronized void removeTaskById(int taskId) {
        // remove task from pending list
        if (pendingTasks != null) {
            Iterator<DownloadTask> iterator = pendingTasks.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getDownloadTaskData().getTaskId() == taskId) {
                    iterator.remove();
                }
            }
        }
        // remove task from running list and start the next pending one
        DownloadRunnable taskRunnable = runningTasks.get(taskId, null);
        if (taskRunnable != null) {
            runningTasks.remove(taskId);
            // Promotes pending tasks oldest first. The promoted task's group already exists from
            // enqueue, so its events still reach every member.
            if (!pendingTasks.isEmpty()) {
                DownloadRunnable newTaskRunnable = new DownloadRunnable(appContext, pendingTasks.get(0), this);
                runningTasks.put(pendingTasks.get(0).getDownloadTaskData().getTaskId(), newTaskRunnable);
                executor.submit(newTaskRunnable, pendingTasks.get(0).getDownloadTaskData().getPriority());
                pendingTasks.remove(0);
            }
        }
        // remove task group
        if (taskGroups.get(taskId, null) != null) {
            taskGroups.remove(taskId);
        }
    }

    public interface OnGetRemainTaskListener {
        void getRemainTask(List<DownloadTask.TaskRecord> tasks);
    }

    /**
     * Runs on the main looper and delivers each tag's events to the listeners registered for that
     * tag. If the weakly referenced manager is gone, messages are ignored.
     */
    private static class CallbackHandler extends Handler {
        private WeakReference<FileDownloadManager> managerRef;
        /**
         * Records, per tag, whether completed has already been delivered. startTask removes the
         * entry so a restarted tag can complete again.
         */
        private Map<String, Boolean> completedTags = new ConcurrentHashMap<>();


        CallbackHandler(FileDownloadManager manager, Looper looper) {
            super(looper);
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FileDownloadManager manager = managerRef.get();
            if (manager == null) {
                return;
            }
            String taskTag = msg.getData().getString(TASK_TAG_KEY);
            String failedMessage = msg.getData().getString(TASK_FAILED_MSG_KEY);
            int failedCode = msg.getData().getInt(TASK_FAILED_CODE_KEY);
            List<AiFileDownloadListener> listeners = manager.listenersByTag.get(taskTag);
            // Events for a tag with no listeners are dropped, not kept for listeners registered
            // later.
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            // Seeding the entry with false lets the COMPLETE_UPDATE check below unbox a value even
            // for a tag seen for the first time.
            if (!completedTags.containsKey(taskTag)) {
                completedTags.put(taskTag, false);
            }

            switch (msg.what) {
                case ProgressHandler.PROGRESS_UPDATE:
                    for (AiFileDownloadListener listener : listeners) {
                        listener.progress(taskTag, msg.arg1);
                    }
                    break;
                case ProgressHandler.PAUSE_UPDATE:
                    for (AiFileDownloadListener listener : listeners) {
                        listener.paused(taskTag);
                    }
                    break;
                case ProgressHandler.CANCEL_UPDATE:
                    for (AiFileDownloadListener listener : listeners) {
                        listener.cancel(taskTag);
                    }
                    break;
                case ProgressHandler.COMPLETE_UPDATE:
                    // Completion is delivered at most once per tag, even if ProgressHandler
                    // reports it again.
                    if (!completedTags.get(taskTag)) {
                        for (AiFileDownloadListener listener : listeners) {
                            listener.completed(taskTag);
                        }
                        completedTags.put(taskTag, true);
                    }
                    break;
                case ProgressHandler.ERROR:
                    for (AiFileDownloadListener listener : listeners) {
                        listener.error(taskTag, failedCode, failedMessage);
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the background HandlerThread and merges per-task STATE_UPDATE messages into one
     * event per tag. It checks counts against the tag's database records before forwarding
     * anything to CallbackHandler.
     */
    private static class ProgressHandler extends Handler {
        // incoming message carrying a task state in arg1
        private static final int STATE_UPDATE = 1;
        /**
         * These are the outgoing codes for CallbackHandler. PROGRESS_UPDATE shares the value 1
         * with STATE_UPDATE without clashing, because each code is read only by its own handler.
         */
        private static final int PROGRESS_UPDATE = 1;
        private static final int PAUSE_UPDATE = 2;
        private static final int CANCEL_UPDATE = 3;
        private static final int COMPLETE_UPDATE = 4;
        private static final int ERROR = 5;

        /**
         * Scratch values for the in-progress sum. They persist between messages but are reset
         * before each use.
         */
        private float progressPercent = 0;
        /**
         * Per-tag counts of paused and canceled reports. Each count is compared with the tag's
         * record count, so one callback goes out once all records have reported.
         */
        private Map<String, Integer> pauseCounts = new ConcurrentHashMap<>();
        private Map<String, Integer> cancelCounts = new ConcurrentHashMap<>();
        private long totalSize = 0;
        private long transferredSize = 0;
        private WeakReference<FileDownloadManager> managerRef;

        ProgressHandler(FileDownloadManager manager, Looper looper) {
            super(looper);
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            FileDownloadManager manager = managerRef.get();
            // Messages that arrive before initHandlers has set callbackHandler, or after the
            // manager is gone, are dropped.
            if (manager == null || manager.callbackHandler == null) {
                return;
            }
            if (msg.what == STATE_UPDATE) {
                String taskTag = msg.getData().getString(TASK_TAG_KEY);
                ProgressInfo progressInfo = msg.getData().getParcelable(TASK_PROGRESS_INFO_KEY);
                // Adds the ProgressInfo to the tag's list unless an equal entry is already there.
                // The list size is later compared with the tag's record count.
                if (progressInfo != null) {
                    CopyOnWriteArrayList<ProgressInfo> progressInfoList = manager.progressInfos.get(taskTag);
                    if (null == progressInfoList) {
                        progressInfoList = new CopyOnWriteArrayList<>();
                    }

                    if (!progressInfoList.contains(progressInfo)) {
                        progressInfoList.add(progressInfo);
                    }
                    manager.progressInfos.put(taskTag, progressInfoList);
                }

                // Seeded with 0 so the paused case can read and increment the count.
                if (!pauseCounts.containsKey(taskTag)) {
                    pauseCounts.put(taskTag, 0);
                }
                switch (msg.arg1) {
                    case 1: // in progress
                        // Counts the database records under the tag, read on this background
                        // thread.
                        int actualChunkInfoSize = TaskDatabase.getInstance(appContext).getTaskCount(taskTag);

                        if (manager.progressInfos == null || manager.progressInfos.get(taskTag) == null) {
                            return;
                        }

                        // A stopped tag (paused, canceled or failed) forwards no progress.
                        if (manager.taskStopFlags != null && !manager.taskStopFlags.get(taskTag)) {

                            // Progress waits until the collected entries match the tag's record
                            // count, so the first percent sent already covers every record. For
                            // example, three records with only two reported sends nothing.
                            if (actualChunkInfoSize != manager.progressInfos.get(taskTag).size()) {
                                return;
                            }

                            totalSize = 0;
                            transferredSize = 0;
                            for (int i = 0; i < manager.progressInfos.get(taskTag).size(); i++) {
                                progressInfo = manager.progressInfos.get(taskTag).get(i);
                                totalSize += progressInfo.getTotalSize();
                                transferredSize += progressInfo.getTransferredSize();
                            }

                            // For example, totals of 100 and 300 with 50 and 150 transferred give
                            // 200/400 = 0.5, sent as 50. A zero total gives 0 instead of dividing
                            // by zero.
                            progressPercent = totalSize > 0 ? (1f * transferredSize / totalSize) : 0;

                            Message progressMsg = manager.callbackHandler.obtainMessage(PROGRESS_UPDATE);
                            progressMsg.arg1 = (int) (progressPercent * HttpConstants.MAX_PERCENT);
                            Bundle progressBundle = new Bundle();
                            progressBundle.putString(TASK_TAG_KEY, taskTag);
                            progressMsg.setData(progressBundle);
                            manager.callbackHandler.sendMessage(progressMsg);
                        }
                        break;
                    case 4: // completed
                        // Completion is sent only once every record of the tag is in state 4. With
                        // 3 records and 2 completed, the method returns here, which also skips the
                        // progressInfos cleanup below.
                        int count = TaskDatabase.getInstance(appContext).getTaskCount(taskTag);
                        int status = TaskDatabase.getInstance(appContext).getTaskCountByState(taskTag, 4);
                        if (count != status) {
                            return;
                        }
                        Message completeMessage = manager.callbackHandler.obtainMessage(COMPLETE_UPDATE);
                        Bundle completeBundle = new Bundle();
                        completeBundle.putString(TASK_TAG_KEY, taskTag);
                        completeMessage.setData(completeBundle);
                        manager.callbackHandler.sendMessage(completeMessage);
                        break;
                    case 2: // paused
                        // For example, with 3 records the first two pauses return, and the third
                        // sends one PAUSE_UPDATE and resets the count.
                        pauseCounts.put(taskTag, pauseCounts.get(taskTag) + 1);
                        int size = TaskDatabase.getInstance(appContext).getTaskCount(taskTag);
                        if (size == pauseCounts.get(taskTag)) {
                            Message pauseMessage = manager.callbackHandler.obtainMessage(PAUSE_UPDATE);
                            Bundle pauseBundle = new Bundle();
                            pauseBundle.putString(TASK_TAG_KEY, taskTag);
                            pauseMessage.setData(pauseBundle);
                            manager.callbackHandler.sendMessage(pauseMessage);
                            pauseCounts.remove(taskTag);
                            // Clearing the collected progress lets a resumed download rebuild its
                            // per-record list from scratch.
                            if (manager.progressInfos.get(taskTag) != null) {
                                manager.progressInfos.get(taskTag).clear();
                            }
                        } else {
                            return;
                        }
                        break;
                    case 3: // canceled
                        // Same per-tag counting as pause; the tag's counter is removed after a
                        // cancel is sent.
                        cancelCounts.put(taskTag, (cancelCounts.containsKey(taskTag) ? cancelCounts.get(taskTag) : 0) + 1);
                        int cancelSize = TaskDatabase.getInstance(appContext).getTaskCount(taskTag);
                        if (cancelSize == cancelCounts.get(taskTag)) {
                            Message cancelMessage = manager.callbackHandler.obtainMessage(CANCEL_UPDATE);
                            Bundle cancelBundle = new Bundle();
                            cancelBundle.putString(TASK_TAG_KEY, taskTag);
                            cancelMessage.setData(cancelBundle);
                            manager.callbackHandler.sendMessage(cancelMessage);
                            cancelCounts.remove(taskTag);
                        } else {
                            return;
                        }
                        break;
                    case 5: // failed
                        // Marks the tag as stopped so later in-progress messages are not
                        // forwarded. Unlike pause and cancel, each failure is sent at once without
                        // counting.
                        if (manager.taskStopFlags.containsKey(taskTag)) {
                            manager.taskStopFlags.put(taskTag, true);
                        }
                        Message failedMessage = manager.callbackHandler.obtainMessage(ERROR);
                        Bundle failedBundle = new Bundle();
                        failedBundle.putString(TASK_TAG_KEY, taskTag);
                        failedBundle.putInt(TASK_FAILED_CODE_KEY, msg.getData().getInt(TASK_FAILED_CODE_KEY));
                        failedBundle.putString(TASK_FAILED_MSG_KEY, msg.getData().getString(TASK_FAILED_MSG_KEY));
                        failedMessage.setData(failedBundle);
                        manager.callbackHandler.sendMessage(failedMessage);
                        break;
                }

                // Terminal states drop the tag's collected progress, but only when the switch did
                // not return early.
                if (msg.arg1 == 3 || msg.arg1 == 4 || msg.arg1 == 5) {
                    manager.progressInfos.remove(taskTag);
                }
            }
        }
    }
}
