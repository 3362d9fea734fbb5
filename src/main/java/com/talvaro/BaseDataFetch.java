/*
 * Takes a task's media through login, download and unzip, and reports each step on the main
 * thread. Worker code never calls the SDK callbacks directly: it builds a payload, posts it as a
 * Message to MainHandler on the main looper, and dispatchMessage passes it to the network,
 * download or unzip callback set through setCallbacks. startDownload registers a
 * DataDownloadListener per task id. When a download completes, the listener reads the record again
 * through the subclass and queues an UnzipTask, which compares md5s, unpacks archives and updates
 * kind and state. Subclasses supply record lookup, material parsing and persistence, and release
 * detaches callbacks and listeners.
 */
package com.talvaro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.talvaro.ContentItem.MediaResource;
import com.talvaro.insight.comlibs.utils.thread.AsyncExecutor;
import com.talvaro.insight.comlibs.utils.thread.SerialTaskTag;
import com.talvaro.oasisunityplugin.utils.NetworkUtil;
import com.netease.ai.aifiledownloaderutils.AiDownloadManager;
import com.netease.ai.aifiledownloaderutils.AiFileDownloadListener;
import com.netease.insightar.EzArCode;
import com.netease.insightar.callback.OnArInsightDataDownloadCallback;
import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.callback.OnArInsightResourceDecompressCallback;
import com.unity3d.player.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base class that logs in, downloads and unzips task resources
 * and delivers the callbacks on the main thread.
 */
public abstract class BaseDataFetch<T extends BaseRecord> extends BaseFetcher {

    /**
     * Used for string resources, the package name, the files root and the network check.
     */
    protected final Context context;

    /**
     * Bound to the main looper, so every message made by the obtainMessage helpers is handled on
     * the UI thread, whichever thread sends it.
     */
    private MainHandler mainHandler;

    /**
     * Message codes routed by dispatchMessage. Each value must stay unique, because duplicate case
     * labels in its switch would not compile.
     */
    protected static final int MSG_NETWORK_ERROR = 0x01;

    protected static final int MSG_NETWORK_SUCCESS = 0x02;

    protected static final int MSG_DOWNLOAD_START = 0x03;

    protected static final int MSG_DOWNLOAD_PROGRESS = 0x04;

    protected static final int MSG_DOWNLOAD_PAUSE = 0x09;

    protected static final int MSG_DOWNLOAD_ERROR = 0x05;

    protected static final int MSG_DOWNLOAD_SUCCESS = 0x06;

    protected static final int MSG_UNZIP_END = 0x07;

    protected static final int MSG_UNZIP_START = 0x08;

    protected PathHelper pathHelper;

    protected ArSdkConfig config;

    protected OnArInsightNetworkDataObtainCallback networkCallback;

    protected OnArInsightDataDownloadCallback downloadCallback;

    protected OnArInsightResourceDecompressCallback unzipCallback;

    /**
     * The constructor stores the caller's map itself, not a copy, so changes made on either side
     * are seen by both.
     */
    protected HashMap<Long, ContentItem> tasks = new HashMap<>();

    private static final String TAG = "s2";

    /**
     * Download listeners keyed by task id. startDownload2 fills the map, and release walks it to
     * detach each listener from the download manager.
     */
    private HashMap<String, DataDownloadListener> listeners;

    /**
     * Reads both singletons once and creates the handler here, so later config changes are seen
     * through the same shared instance.
     */
    public BaseDataFetch(Context context, HashMap<Long, ContentItem> tasks) {
        this.context = context;
        this.tasks = tasks;
        this.config = ArSdkConfig.getInstance();
        this.pathHelper = PathHelper.getInstance();
        this.mainHandler = new MainHandler();
        listeners = new HashMap<>(10);
    }

    /**
     * Runs on the main thread through MainHandler. Each case casts obj to the payload type its
     * sender built, so a message carrying another type would throw ClassCastException here.
     * Unknown codes are ignored.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_DOWNLOAD_ERROR:
                handleDownloadError((DownloadMessage) msg.obj);
                break;
            case MSG_DOWNLOAD_PROGRESS:
                handleDownloadProgress((DownloadMessage) msg.obj);
                break;
            case MSG_DOWNLOAD_SUCCESS:
                handleDownloadSuccess((DownloadMessage) msg.obj);
                break;
            case MSG_DOWNLOAD_START:
                handleDownloadStart((DownloadMessage) msg.obj);
                break;
            case MSG_DOWNLOAD_PAUSE:
                handleDownloadPause((DownloadMessage) msg.obj);
                break;
            case MSG_NETWORK_ERROR:
                handleNetworkError((NetworkError) msg.obj);
                break;
            case MSG_NETWORK_SUCCESS:
                handleNetworkSuccess((NetworkSuccess) msg.obj);
                break;
            case MSG_UNZIP_END:
                handleUnzipEnd((UnzipMessage) msg.obj);
                break;
            case MSG_UNZIP_START:
                handleUnzipStart((UnzipMessage) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the stored record for an identifier and hands it to the callback; the listener code
     * below treats a null result as a missing record.
     */
    protected abstract void queryTask(String identifier, ResultCallback<T> callback);

    /**
     * Saves a record off the calling thread without keeping the fetcher reachable; if the fetcher
     * has been collected before the task runs, the save is skipped.
     */
    private static class WeakTaskRunnable implements Runnable {

        private WeakReference<BaseDataFetch> owner;

        private TableDao taskCallback;

        private BaseRecord task;

        WeakTaskRunnable(BaseDataFetch fetcher, TableDao callback, BaseRecord task) {
            owner = new WeakReference<>(fetcher);
            this.taskCallback = callback;
            this.task = task;
        }

        @Override
        public void run() {
            BaseDataFetch fetcher = owner.get();
            if (fetcher == null) {
                return;
            }

            // The save group is read when the task runs, not when it was queued.
            taskCallback.saveTask(task, fetcher.config.getSaveGroup());
        }
    }

    public abstract void fetchTasks(String... identifiers);

    /**
     * Messages come from the main handler's pool and target it, so sendToTarget delivers them to
     * dispatchMessage on the main thread.
     */
    protected final Message obtainMessage(int what) {
        return mainHandler.obtainMessage(what);
    }

    protected final Message obtainMessageWithArgs(int what, int arg1, int arg2) {
        return mainHandler.obtainMessage(what, arg1, arg2);
    }

    protected final Message obtainMessageWithData(int what, Object obj) {
        return mainHandler.obtainMessage(what, obj);
    }

    protected final Message obtainEmptyMessage() {
        return mainHandler.obtainMessage();
    }

    /**
     * Writes state 4 and persists it with clear set before posting the error. The error carries
     * the given code and the localized text of errorMsgRes.
     */
    private void failTask(BaseRecord task, int errorMsgRes, int errorCode) {
        task.setState(4);
        setTaskState(task, true);
        DownloadMessage msg = new DownloadMessage(task.describe());
        msg.errorCode = errorCode;
        msg.errorMessage = context.getString(errorMsgRes);
        obtainMessageWithData(MSG_DOWNLOAD_ERROR, msg).sendToTarget();
    }

    private void handleDownloadError(DownloadMessage msg) {
        if (downloadCallback == null) {
            return;
        }
        downloadCallback.onDownloadError(msg.taskId, msg.errorCode, msg.errorMessage);
    }

    /**
     * 依次发送下载开始、进度100、下载成功和解压结束的消息。
     *
     * @param task of item
     */
    protected void notifyTaskStatus(BaseRecord task) {
        // No download or unzip runs here; only the messages are queued. Progress is fixed at 100,
        // and the unzip end reports the record's label as its path.
        obtainMessageWithData(MSG_DOWNLOAD_START, new DownloadMessage(task.describe(), null)).sendToTarget();
        obtainMessageWithData(MSG_DOWNLOAD_PROGRESS,
                new DownloadMessage(task.describe(), 100, null)).sendToTarget();
        obtainMessageWithData(MSG_DOWNLOAD_SUCCESS, new DownloadMessage(task.describe(), null)).sendToTarget();
        obtainMessageWithData(MSG_UNZIP_END, new UnzipMessage(task.describe(), task.getLabel(), null)).sendToTarget();
    }

    private void handleNetworkError(NetworkError error) {
        if (networkCallback == null) {
            return;
        }
        networkCallback.onNetworkDataError(error.code, error.message);
    }

    private void handleNetworkSuccess(NetworkSuccess error) {
        if (networkCallback == null) {
            return;
        }
        networkCallback.onNetworkDataSucc(error.data);
    }

    private void handleUnzipEnd(UnzipMessage error) {
        if (unzipCallback == null) {
            return;
        }
        unzipCallback.onUnzipEnd(error.taskId, error.unzipPath);
    }

    /**
     * 解压压缩包
     *
     * @param materialPath 解压路径目录
     */
    private void unzipMaterials(String materialPath, SparseArray<MaterialInfo> materialData,
                                List<MediaResource> originalMaterials) throws IOException {
        // Returns quietly with nothing unpacked when either list is empty or the directory is
        // missing. The caller then still marks the task unzipped with kind 3.
        if (originalMaterials == null || originalMaterials.size() <= 0
                || materialData == null || materialData.size() <= 0) {
            Logger.w(TAG, "Null materials data found while unzipping processed");
            return;
        }

        File parent = new File(materialPath);
        if (!parent.exists()) {
            Logger.w(TAG, "Null parent file directory found while unzipping processed");
            return;
        }

        // Each material is looked up by its media type, so two materials of the same type share
        // one MaterialInfo entry.
        for (MediaResource origin : originalMaterials) {
            // Materials already unpacked with the expected md5 are skipped, which lets a partly
            // finished task go on without unpacking them again.
            if (isMaterialDownloaded(origin, materialData.get(origin.getMediaType()))) {
                continue;
            }

            String fileName = materialData.get(origin.getMediaType()) == null ? null : materialData.get(origin.getMediaType()).getFileName();
            // Clears the folder named by the material's previous label and keeps only the entry
            // named like the new archive. For example, if the label folder holds a.zip and an
            // unpacked folder x, and the new name is a.zip, then x is deleted and a.zip stays.
            cleanOldFiles(origin.getLabel(), fileName);

            String parentPath = parent.getAbsolutePath();
            // startDownload gives the downloader <materialPath>/<mediaType> as the save path. The
            // archive is looked for inside that folder and unpacked into the same folder.
            String materialPathPrefix = parentPath + File.separator + origin.getMediaType() + File.separator;
            String targetFile = materialPathPrefix + fileName;
            // A missing file name or archive skips only this material rather than failing the
            // task.
            if (fileName == null || !new File(targetFile).exists()) {
                Logger.w(TAG, "Null file needed unzip found while unzipping processed");
                continue;
            }

            // On success the material records the expected md5, its unpack folder as label and
            // kind 3, which are exactly what isMaterialDownloaded checks next time.
            try {
                FileUtils.unzip(targetFile, materialPathPrefix);
                origin.setMd5(materialData.get(origin.getMediaType()).getMd5());
                origin.setLabel(materialPathPrefix);
                origin.setKind(3);
            } catch (IOException ignore) {
                // Marks this material with kind 4 and rethrows, which stops the remaining
                // materials and makes UnzipTask mark the whole task with kind 4.
                origin.setKind(4);
                throw new IOException();
            }

            // Tells the subclass that this material was freshly unpacked.
            setTaskReady(origin, true);
        }
    }

    /**
     * 清理未使用的旧文件
     */
    private void cleanOldFiles(String parent, String newName) {
        // An empty path does nothing, and a path that is not an existing directory only logs a
        // warning.
        if (TextUtils.isEmpty(parent)) {
            return;
        }

        File parentFile = new File(parent);
        if (parentFile.exists() && parentFile.isDirectory()) {
            File[] files = parentFile.listFiles();
            if (files == null || files.length <= 0) {
                return;
            }

            for (File file : files) {
                // Only an entry named exactly newName survives. With a null newName every entry is
                // deleted, because equals(null) is false.
                if (!file.exists() || file.getName().equals(newName)) {
                    continue;
                }

                FileUtils.deleteRecursively(file);
            }
        } else {
            Logger.w("BaseViewDataFetch", "Null old directory found " + parent);
        }
    }

    /**
     * 检查服务端记录的材料是否与本地一致
     *
     * @param source 服务端返回的数据媒体材料
     * @param local  本地下载的数据媒体材料
     * @return 是否一致
     */
    private boolean isMaterialMatch(MediaResource source, MaterialInfo local) {
        // Null on either side counts as a mismatch. Otherwise only md5 is compared, and
        // source.getMd5() must not be null, or the call throws.
        if (local == null || source == null) {
            return false;
        }

        // 只校验md5
        return source.getMd5().equals(local.getMd5());
    }

    /**
     * 检查服务端记录的材料是否已在本地解压就绪
     *
     * @param source 服务端返回的数据媒体材料
     * @param local  本地下载的数据媒体材料
     * @return 是否已就绪
     */
    private boolean isMaterialDownloaded(MediaResource source, MaterialInfo local) {
        // Needs all three: kind 3 from an earlier unzip, a valid file at the label path, and an
        // md5 equal to the local entry. A null local entry means that type was never recorded.
        if (local == null) {
            return false;
        }

        return source.getKind() == 3 && FileUtils.isFileValid(source.getLabel())
                && source.getMd5().equals(local.getMd5());
    }

    /**
     * 检查服务端记录的版本是否与本地不同
     *
     * @param source 服务端返回的数据资料
     * @param local  本地下载的资料
     * @return 是否不同
     */
    protected boolean isVersionChanged(ContentData source, ContentData local) {
        // Only the version numbers are compared; both arguments must be non-null.
        return source.getVersion() != local.getVersion();
    }

    /**
     * Persists with clear set, as failTask does.
     */
    private void markDownloading(BaseRecord task) {
        task.setState(BaseRecord.STATE_DOWNLOADING);
        setTaskState(task, true);
    }

    /**
     * 下载媒体元素
     */
    protected void startDownload2(BaseRecord task, String taskId, String dest, List<String> urls,
                                  List<String> dests, SparseArray<MaterialInfo> materials) {
        // The listener receives dest, the material directory, in the slot its constructor calls
        // taskId; completed later uses that value as the record title and the unzip directory.
        DataDownloadListener listener = new DataDownloadListener(task, dest, materials);
        listeners.put(taskId, listener);
        AiDownloadManager.getImpl().addDownloadListener(taskId, listener);
        markDownloading(task);
        obtainMessageWithData(MSG_DOWNLOAD_START, new DownloadMessage(taskId, null)).sendToTarget();
        // Registration, the state write and the start message all happen before the download
        // starts, so the start message is queued ahead of any progress the manager reports.
        AiDownloadManager.getImpl().startDownload(taskId, 5, urls, dests);
    }

    /**
     * A pause returns through the listener's paused method, which updates the record and posts
     * MSG_DOWNLOAD_PAUSE.
     */
    public void pauseDownload(String taskId) {
        AiDownloadManager.getImpl().pauseDownload(taskId);
    }

    /**
     * Empty or null input yields false, so a task with no materials never counts as matching. A
     * single type missing from targetMaterials fails the whole check.
     */
    protected boolean allMaterialsMatch(List<MediaResource> originalMaterials, SparseArray<MaterialInfo> targetMaterials) {
        if (originalMaterials == null || originalMaterials.size() <= 0
                || targetMaterials == null || targetMaterials.size() <= 0) {
            return false;
        }

        for (MediaResource origin : originalMaterials) {
            if (!isMaterialMatch(origin, targetMaterials.get(origin.getMediaType()))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Follows the same rules as allMaterialsMatch but uses the stricter isMaterialDownloaded test
     * for each material.
     */
    protected boolean allMaterialsDownloaded(List<MediaResource> originalMaterials,
                                             SparseArray<MaterialInfo> targetMaterials) {
        if (originalMaterials == null || originalMaterials.size() <= 0
                || targetMaterials == null || targetMaterials.size() <= 0) {
            return false;
        }

        for (MediaResource origin : originalMaterials) {
            if (!isMaterialDownloaded(origin, targetMaterials.get(origin.getMediaType()))) {
                return false;
            }
        }

        return true;
    }

    /**
     * For example, files root /data/f, group g and id 7 give /data/f/g/7, with no trailing
     * separator.
     */
    protected String getMaterialPath(ContentData data) {
        return getBaseDir() + data.getId();
    }

    /**
     * 获取基本的路径
     */
    protected synchronized String getBaseDir() {
        // Always ends with a separator, so callers append a name directly.
        String dir = FileUtils.getFilesRoot(context);
        String group = config.getSaveGroup();
        return dir + File.separator + group + File.separator;
    }

    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 网络是否可用
     *
     * @return true, 可用，false, 不可用
     */
    protected boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(context);
    }

    /**
     * 获取任务对应的媒体素材列表
     *
     * @param label 任务标识
     * @return 资源列表
     */
    protected abstract List<MediaResource> parseMaterials(String label);

    /**
     * A null callback skips the save entirely. Async saves go through WeakTaskRunnable under the
     * db tag; sync saves run on the caller's thread.
     */
    protected void dispatchTask(TableDao callback, BaseRecord task, boolean async) {
        if (callback == null) {
            return;
        }

        if (async) {
            AsyncExecutor.executeSerial(new WeakTaskRunnable(this, callback, task), SerialTaskTag.db);
        } else {
            callback.saveTask(task, config.getSaveGroup());
        }
    }

    public final void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * 下载任务的全部媒体素材，素材为空时任务失败
     */
    protected void startDownload(ContentData data) {
        // Adds one url and one save folder per material in list order, so urls.get(i) pairs with
        // savePaths.get(i), while info is keyed by media type for the later unzip. For example, id
        // 7 and type 2 with url .../a.zip save to <base>/7/2 and record a.zip with its md5. A null
        // material fails the whole task before anything starts.
        String materialPath = getMaterialPath(data);
        List<String> urls = new ArrayList<>();
        List<String> savePaths = new ArrayList<>();
        SparseArray<MaterialInfo> info = new SparseArray<>();
        for (MediaResource resource : data.getMaterials()) {
            if (resource == null) {
                failTask(data, R.string.download_fail, EzArCode.DOWNLOAD_ERROR);
                return;
            }
            String url = resource.getUrl();
            String savePath = materialPath + File.separator + resource.getMediaType();
            urls.add(url);
            savePaths.add(savePath);
            info.put(resource.getMediaType(), new MaterialInfo(FileUtils.getFileNameFromUrl(resource.getUrl()),
                    resource.getMd5()));
        }

        // The record id, as a string, is the key for both the download manager and the listeners
        // map.
        startDownload2(data, String.valueOf(data.getId()), materialPath, urls, savePaths, info);
    }

    /**
     * 解压加载数据
     */
    protected void unzipData(BaseRecord taskItem, String taskId, String basePath, SparseArray<MaterialInfo> materials,
                             OnArInsightResourceDecompressCallback callback) {
        // The unzip work is queued under the same db tag as async saves.
        Logger.d(TAG, "unzipData: " + taskItem.describe() + " - " + basePath);
        AsyncExecutor.executeSerial(new UnzipTask(this, taskItem, taskId, basePath, materials, callback),
                SerialTaskTag.db);
    }

    /**
     * Holds the fetcher weakly; if the fetcher has been collected, nothing is unzipped or
     * reported.
     */
    private static class UnzipTask implements Runnable {

        private WeakReference<BaseDataFetch> owner;

        private BaseRecord task;

        private String taskId;

        private String unzipDir;

        private SparseArray<MaterialInfo> materials;

        private OnArInsightResourceDecompressCallback callback;

        UnzipTask(BaseDataFetch fetcher, BaseRecord task, String taskId, String unzipDir,
                  SparseArray<MaterialInfo> materials, OnArInsightResourceDecompressCallback callback) {
            owner = new WeakReference<>(fetcher);
            this.task = task;
            this.taskId = taskId;
            this.unzipDir = unzipDir;
            this.callback = callback;
            this.materials = materials;
        }

        @Override
        public void run() {
            BaseDataFetch fetcher = owner.get();
            if (fetcher == null) {
                return;
            }

            try {
                // If every server material is already unpacked with a matching md5, only an unzip
                // end carrying the directory is sent, with no start event and no state write.
                List<MediaResource> mediaResources = fetcher.parseMaterials(task.describe());
                if (fetcher.allMaterialsDownloaded(mediaResources, materials)) {
                    fetcher.obtainMessageWithData(BaseDataFetch.MSG_UNZIP_END, new UnzipMessage(taskId, unzipDir, callback)).sendToTarget();
                    return;
                }

                // Kind moves to 1, then to 2 once the start message is posted, then to 3 after
                // every material is handled. setTaskState runs only at the end, so the in-between
                // kinds are not persisted here.
                task.setKind(1);
                fetcher.obtainMessageWithData(BaseDataFetch.MSG_UNZIP_START, new UnzipMessage(taskId, callback)).sendToTarget();
                task.setKind(2);
                fetcher.unzipMaterials(unzipDir, materials, mediaResources);
                task.setLabel(unzipDir);
                task.setKind(3);
                fetcher.obtainMessageWithData(BaseDataFetch.MSG_UNZIP_END, new UnzipMessage(taskId, unzipDir, callback)).sendToTarget();
                fetcher.setTaskState(task, false);
            } catch (IOException e) {
                task.setKind(4);
                fetcher.setTaskState(task, false);
                fetcher.obtainMessageWithData(BaseDataFetch.MSG_UNZIP_END, new UnzipMessage(taskId, null, callback)).sendToTarget();
            }
        }
    }

    /**
     * 设置媒体材料是全新资源的还是已下载就绪的
     *
     * @param task     任务清单项
     * @param isUpdate 是否是新解压
     */
    protected abstract void setTaskReady(BaseRecord task, boolean isUpdate);

    /**
     * 更新任务记录
     *
     * @param task 任务列表项
     */
    protected abstract void setTaskState(BaseRecord task, boolean clear);

    private void handleDownloadSuccess(DownloadMessage msg) {
        if (downloadCallback == null) {
            return;
        }
        downloadCallback.onDownloadSucc(msg.taskId);
    }

    private void handleUnzipStart(UnzipMessage toMsg) {
        if (unzipCallback == null) {
            return;
        }
        unzipCallback.onUnzipStart(toMsg.taskId);
    }

    private void handleDownloadPause(DownloadMessage toMsg) {
        if (downloadCallback == null) {
            return;
        }
        downloadCallback.onDownloadPause(toMsg.taskId);
    }

    private void handleDownloadStart(DownloadMessage toMsg) {
        if (downloadCallback == null) {
            return;
        }
        downloadCallback.onDownloadStart(toMsg.taskId);
    }

    private void handleDownloadProgress(DownloadMessage toMsg) {
        if (downloadCallback == null) {
            return;
        }
        downloadCallback.onDownloadProgress(toMsg.taskId, toMsg.progress);
    }

    /**
     * Any of the three may be null. Events for a null callback are dropped on the main thread, not
     * kept for later.
     */
    public void setCallbacks(OnArInsightNetworkDataObtainCallback networkCallback,
                             OnArInsightDataDownloadCallback downloadCallback,
                             OnArInsightResourceDecompressCallback unzipCallback) {
        this.networkCallback = networkCallback;
        this.downloadCallback = downloadCallback;
        this.unzipCallback = unzipCallback;
    }

    /**
     * A missing app key throws in every mode. In isAr0 mode no secret is needed and success is
     * reported at once. Otherwise a cached, authorized token from the same version skips the
     * request.
     */
    protected void login(LoginCallback callback) {
        String appKey = config.getAppKey();
        String appSecret = config.getAppSecret();
        String packName = context.getPackageName();
        if (TextUtils.isEmpty(appKey)) {
            throw new RuntimeException("app key not found, you must call NeArInsight init");
        }

        if (config.isAr0()) {
            callback.onSuccess();
            return;
        }

        if (TextUtils.isEmpty(appSecret)) {
            throw new RuntimeException("app secret not found, you must call NeArInsight init");
        }

        if (isLoginValid()) {
            callback.onSuccess();
            return;
        }

        // The local clock in milliseconds plus the stored offset gives the time used to sign the
        // request; for example, local 1000 and offset 250 give 1250.
        long currentSecond = System.currentTimeMillis();
        long serverSecond = currentSecond + config.getLastSyncTime();
        SignedRequest2 request = SignedRequest2.create(context, appKey, appSecret, serverSecond, packName);
        LoginRequest loginRequest = new LoginRequest(request);
        loginRequest.execute(new ResponseCallback() {
            @Override
            public void onError(RequestInfo info, int code, String msg) {
                Logger.e(TAG, "login request is fail: code is " + code
                        + " error msg is: " + msg);
                // A failure leaves the stored version, token and auth flag unchanged.
                callback.onFailure(code, msg);
            }

            @Override
            public void onSuccess(RequestInfo info, Object response) {
                // Stores the version string and token that isLoginValid checks, along with the
                // calibration and the auth flag, before reporting success.
                LoginResponse loginResponse = (LoginResponse) response;
                config.setVersion("1.9.1");
                config.setToken(loginResponse.getToken());
                config.getCalibrationTime(loginResponse.getCalib());
                config.setAuthResult(true);
                callback.onSuccess();
            }
        });
    }

    /**
     * Passes only when the stored version equals the constant that login writes, a token exists
     * and config reports authorization, so a different stored version forces a new login.
     */
    private boolean isLoginValid() {
        String currentVersion = config.getVersion();
        return !TextUtils.isEmpty(currentVersion)
                && currentVersion.equals("1.9.1")
                && !TextUtils.isEmpty(config.getToken()) && config.isAuthorized();
    }

    /**
     * Clears the callbacks first, so messages still waiting in the main queue are dropped, then
     * detaches every registered download listener. The downloads themselves are not paused.
     */
    public void release() {
        networkCallback = null;
        downloadCallback = null;
        unzipCallback = null;

        if (listeners != null && !listeners.isEmpty()) {
            Iterator<Map.Entry<String, DataDownloadListener>> iterator = listeners.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, DataDownloadListener> entry = iterator.next();
                AiDownloadManager.getImpl().removeDownloadListener(entry.getKey(), entry.getValue());
            }
        }
    }

    public interface LoginCallback {

        /**
         * 登录成功的回调
         */
        void onSuccess();

        /**
         * 登录失败为回调
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onFailure(int code, String msg);
    }

    /**
     * 数据下载监听器
     */
    private class DataDownloadListener implements AiFileDownloadListener {

        private BaseRecord task;

        /**
         * Holds the directory passed by startDownload2, not the download id.
         */
        private final String taskId;

        private SparseArray<MaterialInfo> materials;

        DataDownloadListener(BaseRecord task, String taskId, SparseArray<MaterialInfo> materials) {
            this.task = task;
            this.taskId = taskId;
            this.materials = materials;
        }

        @Override
        public void completed(final String identifier) {
            BaseDataFetch.this.reportDownloadSuccess(identifier);
            queryTask(task.describe(), new ResultCallback<T>() {
                @Override
                public void onResult(T item) {
                    if (item == null) {
                        return;
                    }
                    item.setState(5);
                    item.setTitle(taskId);
                    setTaskState(item, false);
                    obtainMessageWithData(MSG_DOWNLOAD_SUCCESS, new DownloadMessage(identifier, null)).sendToTarget();
                    // identifier becomes the unzip task id, and the stored directory becomes the
                    // unzip path.
                    unzipData(item, identifier, taskId, materials, null);
                }
            });
            AiDownloadManager.getImpl().removeDownloadListener(identifier, this);
        }

        @Override
        public void cancel(String identifier) {
            // Writes state 4, as failTask does, but posts no message.
            queryTask(task.describe(), new ResultCallback<T>() {
                @Override
                public void onResult(T item) {
                    if (item == null) {
                        return;
                    }
                    item.setState(4);
                    setTaskState(item, false);
                }
            });
        }

        @Override
        public void paused(final String identifier) {
            // The pause message is posted even when no record is found.
            queryTask(task.describe(), new ResultCallback<T>() {
                @Override
                public void onResult(T item) {
                    if (item != null) {
                        item.setState(3);
                        setTaskState(item, false);
                    }
                    obtainMessageWithData(MSG_DOWNLOAD_PAUSE, new DownloadMessage(identifier, null)).sendToTarget();
                }
            });
        }

        @Override
        public void progress(String identifier, int progress) {
            // Posted straight away, without a record lookup or a state write.
            obtainMessageWithData(MSG_DOWNLOAD_PROGRESS, new DownloadMessage(identifier, progress, null)).sendToTarget();
        }

        @Override
        public void error(final String identifier, final int code, final String msg) {
            // With no stored record, only the error message is posted, using this listener's
            // record id. Otherwise failTask also writes state 4. In both cases the manager's code
            // and msg are replaced by the fixed download error and its text.
            queryTask(task.describe(), new ResultCallback<T>() {
                @Override
                public void onResult(T item) {
                    if (item == null) {
                        DownloadMessage errorMsg = new DownloadMessage(task.describe());
                        errorMsg.errorCode = EzArCode.DOWNLOAD_ERROR;
                        errorMsg.errorMessage = context.getString(R.string.download_fail);
                        obtainMessageWithData(MSG_DOWNLOAD_ERROR, errorMsg).sendToTarget();
                        return;
                    }
                    failTask(item, R.string.download_fail, EzArCode.DOWNLOAD_ERROR);
                }
            });
            AiDownloadManager.getImpl().removeDownloadListener(identifier, this);
        }
    }

    private void reportDownloadSuccess(String taskId) {
        // Tracks an ar_download_success event keyed by the task id.
        ArTracker.trackEvent(taskId, "ar_download_success", "\u4e0b\u8f7d");
    }

    protected interface ResultCallback<T> {
        void onResult(T task);
    }

    /**
     * Handles the messages on the main thread.
     */
    private class MainHandler extends Handler {

        /**
         * Uses the main looper explicitly, so the fetcher can be built on a thread that has no
         * looper.
         */
        MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            BaseDataFetch.this.dispatchMessage(msg);
        }

    }

    /**
     * Payload of a network success message.
     */
    public static class NetworkSuccess {

        private OnArInsightNetworkDataObtainCallback callback;

        /**
         * Passed unchanged to onNetworkDataSucc by handleNetworkSuccess.
         */
        public Object data;

        public NetworkSuccess(Object response, OnArInsightNetworkDataObtainCallback callback) {
            this.data = response;
            this.callback = callback;
        }
    }

    /**
     * Payload of a network error message.
     */
    public static class NetworkError {

        private OnArInsightNetworkDataObtainCallback callback;

        public int code;

        public String message;

        public NetworkError(int code, String msg, OnArInsightNetworkDataObtainCallback callback) {
            this.code = code;
            this.message = msg;
            this.callback = callback;
        }

        @Override
        public String toString() {
            return "code: " + code + " msg: " + message;
        }
    }

    /**
     * Payload of the download messages.
     */
    public static class DownloadMessage {

        private OnArInsightDataDownloadCallback callback;

        /**
         * Stays 0 unless the progress constructor is used; errorCode likewise stays 0 unless it is
         * set after construction.
         */
        public int progress;

        public String taskId;

        public int errorCode;

        public String errorMessage;

        DownloadMessage(String identifier) {
            this.taskId = identifier;
        }

        DownloadMessage(String identifier, OnArInsightDataDownloadCallback callback) {
            this.callback = callback;
            this.taskId = identifier;
        }

        DownloadMessage(String identifier, int progress, OnArInsightDataDownloadCallback callback) {
            this.callback = callback;
            this.progress = progress;
            this.taskId = identifier;
        }
    }

    /**
     * class represents a struct carried with unzip message.
     */
    public static class UnzipMessage {

        private OnArInsightResourceDecompressCallback callback;

        /**
         * Null for unzip start messages and for a failed unzip.
         */
        String unzipPath;

        public String taskId;

        UnzipMessage(String identifier, OnArInsightResourceDecompressCallback callback) {
            this.callback = callback;
            this.taskId = identifier;
        }

        UnzipMessage(String identifier, String path, OnArInsightResourceDecompressCallback callback) {
            this.callback = callback;
            this.unzipPath = path;
            this.taskId = identifier;
        }
    }

    /**
     * File name and md5 of a downloaded material.
     */
    public static class MaterialInfo {

        /**
         * Name taken from the download url; together with md5 it is checked against the server
         * material list during unzip.
         */
        private String fileName;

        private String md5;

        public MaterialInfo(String fileName, String md5) {
            this.fileName = fileName;
            this.md5 = md5;
        }

        String getMd5() {
            return md5;
        }

        String getFileName() {
            return fileName;
        }
    }
}
