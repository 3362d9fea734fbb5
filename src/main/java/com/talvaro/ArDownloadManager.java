/*
 * Loads AR content from a remote service or a local database, merges stored state into fresh
 * content, saves it with its materials, then downloads, reports or unpacks it. fetchTasks checks
 * the network and logs in before fetchOrSync, which either loads a stored record on the serial db
 * queue or calls requestRemote. A reply reaches resultListener and then refreshRecord, which
 * fetches the stored record through queryTask, sets the verified flag and mode, and posts a
 * success message. Only when both the download and unzip callbacks are set does it store
 * everything and call dispatchDownload. Outcomes leave as messages from obtainMessageWithData, and
 * queued tasks hold the manager weakly and do nothing once it is collected.
 */
package com.talvaro;

import android.content.Context;
import android.util.SparseArray;

import com.talvaro.insight.comlibs.utils.thread.AsyncExecutor;
import com.talvaro.ContentItem.MediaResource;
import com.talvaro.insight.comlibs.utils.thread.SerialTaskTag;
import com.talvaro.oasisunityplugin.utils.NetworkUtil;
import com.netease.insightar.EzArCode;
import com.netease.insightar.callback.OnArInsightCheckLocalDataStatusCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class ArDownloadManager extends BaseDataFetch<ContentData> {

  private static final String TAG = "z4";
  /**
   * Turns replies of the content request into handler messages: an error becomes MSG_NETWORK_ERROR
   * with its code and message, a null reply becomes a success carrying no content, and any other
   * reply is unwrapped and handed to refreshRecord.
   */
  final ResponseCallback resultListener = new ResponseCallback() {
    @Override
    public void onError(RequestInfo request, int code, String message) {
      ArDownloadManager.this
          .obtainMessageWithData(MSG_NETWORK_ERROR,
              new NetworkError(code, message, null))
          .sendToTarget();
    }

    @Override
    public void onSuccess(RequestInfo request, Object response) {
      if (response == null) {
        ArDownloadManager.this
            .obtainMessageWithData(MSG_NETWORK_SUCCESS,
                new NetworkSuccess(null, null))
            .sendToTarget();
        return;
      }

      // A non-null reply is cast to ContentResponse without a check, so a reply of another type
      // throws ClassCastException here.
      ContentData content = ((ContentResponse) response).getContent();
      refreshRecord(content);

    }
  };
  /**
   * Holds whole content records for queryTask, findLocalRecord, removeLocal and setTaskState; it
   * may be null, and then lookups yield null.
   */
  private ArDatabase dbStore;
  /**
   * Holds one entry per material of a content item; queryLocalList lists them by content id, and
   * setTaskReady and refreshRecord write them.
   */
  private ArMaterialTable cacheStore;

  public ArDownloadManager(Context context,
      HashMap<Long, ContentItem> items) {
    super(context, items);
    dbStore = ArConfig.getContentDatabase();
    cacheStore = ArConfig.getMaterialStore();
  }

  /**
   * Copies download progress, local path, download state and md5 onto target from each local entry
   * whose describe() equals target's. The loop does not stop at a match, so with several matches
   * the last one wins, and with none target keeps its own values.
   */
  private void copyLocalState(MediaResource target,
      List<MediaResource> local) {
    // With no local entries at all, target is reset to progress 0, no path, download state 2 and
    // an empty md5.
    if (local == null || local.size() <= 0) {
      target.setDownloadProgress(0);
      target.setLocalPath(null);
      target.setDownloadState(2);
      target.setMd5("");
      return;
    }
    for (MediaResource s : local) {
      if (!target.describe().equals(s.describe())) {
        continue;
      }

      target.setDownloadProgress(s.getDownloadProgress());
      target.setLocalPath(s.getLocalPath());
      target.setDownloadState(s.getDownloadState());
      target.setMd5(s.getMd5());
    }

  }

  /**
   * Sets the mode of the first argument from the second; in refreshRecord the first is the freshly
   * fetched content and the second is the stored record, which may be null.
   */
  private void applyRemoteState(ContentData local,
      ContentData remote) {
    // A missing record, a version change or a failed record each give mode 2 before anything is
    // copied.
    if (remote == null) {
      local.setMode(2);
      return;
    }

    if (isVersionChanged(remote, local)) {
      local.setMode(2);
      return;
    }

    if (remote.isFailed()) {
      local.setMode(2);
      return;
    }

    // State, level and title are copied before the file checks, so they carry over even when the
    // mode ends up 2 or 3.
    local.setState(remote.getState());
    local.setLevel(remote.getLevel());
    local.setTitle(remote.getTitle());

    if (remote.isVirtual() && !FileUtils.exists(remote.getLabel())) {
      local.setMode(2);
      return;
    }

    // A virtual record reaches here only with its label file present; a non-virtual record whose
    // title file exists gets mode 3 without its label or kind copied.
    if (!remote.isVirtual() && FileUtils.exists(remote.getTitle())) {
      local.setMode(3);
      return;
    }

    // By now a virtual record has its label file and a non-virtual one lacks its title file.
    // Virtual records therefore take this branch, get mode 1 and have their label and kind copied,
    // while non-virtual ones fall to mode 2.
    if (remote.isVirtual() || FileUtils.exists(remote.getTitle())) {
      local.setLabel(remote.getLabel());
      local.setKind(remote.getKind());
      local.setMode(1);
    } else {
      local.setMode(2);
    }
  }

  /**
   * Acts on the mode set by applyRemoteState: 2 starts the download flow, 1 only reports task
   * status, and any other value, such as 3, unpacks the materials. Content without materials is
   * ignored.
   */
  private void dispatchDownload(ContentData content) {
    if (content == null || content.getMaterials() == null || content.getMaterials().size() <= 0) {
      return;
    }

    if (content.getMode() == 2) {
      // Download and status reporting both need the two callbacks; the unpack branch below does
      // not check them.
      if (downloadCallback == null || unzipCallback == null) {
        return;
      }
      startDownloadFlow(content);
      return;
    }

    if (content.getMode() == 1) {
      if (downloadCallback == null || unzipCallback == null) {
        return;
      }
      notifyTaskStatus(content);
      return;
    }

    // Keyed by media type, so when two materials share a type only the later one's file name and
    // md5 are kept.
    SparseArray<MaterialInfo> materials = new SparseArray<>();
    for (MediaResource mat : content.getMaterials()) {
      materials.put(mat.getMediaType(),
          new MaterialInfo(FileUtils.nameFromUrl(mat.getUrl()), mat.getMd5()));
    }
    unzipData(content, content.describe(), content.getTitle(), materials, null);
  }

  /**
   * Returns false for missing content or materials. Otherwise it builds a media-type map of file
   * names and md5s from the content, skipping null entries, and returns whatever allMaterialsMatch
   * reports against the record's materials. record must not be null.
   */
  private boolean needsUpdate(ContentData content, ContentData record) {
    if (content == null || content.getMaterials() == null) {
      return false;
    }

    SparseArray<MaterialInfo> materials = new SparseArray<>();
    for (MediaResource mat : content.getMaterials()) {
      if (mat == null) {
        continue;
      }
      materials.put(mat.getMediaType(),
          new MaterialInfo(FileUtils.nameFromUrl(mat.getUrl()), mat.getMd5()));
    }

    return allMaterialsMatch(record.getMaterials(), materials);
  }

  /**
   * Continues with a stored record: a virtual one only has its status reported, with no callback
   * check, while any other starts the download flow once both callbacks are set.
   */
  private void handleExisting(ContentData record) {
    if (record.isVirtual()) {
      notifyTaskStatus(record);
      return;
    }

    if (downloadCallback == null || unzipCallback == null) {
      return;
    }

    startDownloadFlow(record);
  }

  /**
   * Returns null when there is no material table, which copyLocalState treats as having no local
   * entries.
   */
  private List<MediaResource> queryLocalList(String key) {
    BaseDbTable store = cacheStore;
    if (store == null) {
      return null;
    }

    return store.listByCid(key);
  }

  private void startDownloadFlow(ContentData content) {
    startDownload3(content);
  }

  private void startDownload3(ContentData content) {
    // Logs a download-start tracking event under the content id before the shared download begins.
    ArTracker.trackEvent(String.valueOf(content.getId()), "ar_download_start", "下载");
    startDownload(content);
  }

  @Override
  protected List<MediaResource> parseMaterials(String id) {
    return queryLocalList(id);
  }

  /**
   * Content records go to the record database, whereas setTaskReady writes material entries to the
   * material table.
   */
  @Override
  protected void setTaskState(BaseRecord record, boolean update) {
    dispatchTask(dbStore, record, update);
  }

  /**
   * Without a database the callback gets null at once on the calling thread; otherwise the lookup
   * runs on the serial db queue and the callback runs there too.
   */
  @Override
  protected void queryTask(String id, final ResultCallback<ContentData> callback) {
    if (dbStore == null) {
      callback.onResult(null);
      return;
    }

    AsyncExecutor.executeSerial(new DataFetchTask(this, id, callback), SerialTaskTag.db);
  }

  /**
   * The manager is held weakly; the callback, which nothing else holds while the lookup is queued,
   * is held here, so the download or unpack it goes on to is not dropped by a collection.
   */
  private static class DataFetchTask implements Runnable {

    private WeakReference<ArDownloadManager> managerRef;
    private ResultCallback<ContentData> listener;
    private String taskKey;

    DataFetchTask(ArDownloadManager manager, String key, ResultCallback<ContentData> callback) {
      this.managerRef = new WeakReference<>(manager);
      this.taskKey = key;
      this.listener = callback;
    }

    @Override
    public void run() {
      ArDownloadManager ref = this.managerRef.get();
      // If the manager has been collected, the callback is never invoked.
      if (ref == null) {
        return;
      }

      // The lookup uses the manager's save group, and the result is cast to ContentData.
      listener.onResult((ContentData) ref.dbStore.getRecord(taskKey, ref.config.getSaveGroup()));
    }
  }

  /**
   * Checks on the serial db queue whether a stored record exists and its label path is on disk,
   * then delivers the answer to the callback on the main thread through postToMain.
   */
  private static class LocalDataCheckTask implements Runnable {

    private WeakReference<ArDownloadManager> managerRef;
    private String taskName;
    private String taskKey;
    private OnArInsightCheckLocalDataStatusCallback checkCallback;

    LocalDataCheckTask(ArDownloadManager manager, String name, String key,
        OnArInsightCheckLocalDataStatusCallback callback) {
      this.managerRef = new WeakReference<>(manager);
      this.taskName = name;
      this.taskKey = key;
      this.checkCallback = callback;
    }

    @Override
    public void run() {
      ArDownloadManager manager = managerRef.get();
      if (manager == null) {
        return;
      }

      BaseRecord record = manager.findLocalRecord(taskName, taskKey);
      // The answer is true only when the record exists and FileUtils finds its label; a missing
      // record or a missing file gives false.
      manager.postToMain(record == null || !FileUtils.exists(record.getLabel()) ?
          new Runnable() {
            @Override
            public void run() {
              checkCallback.onDataChecked(false);
            }
          } :
          new Runnable() {
            @Override
            public void run() {
              checkCallback.onDataChecked(true);
            }
          });
    }
  }

  public void checkLocalData(String taskName,
      final String taskKey,
      final OnArInsightCheckLocalDataStatusCallback callback) {
    // A null callback skips the check entirely.
    if (callback == null) {
      return;
    }
    AsyncExecutor.executeSerial(
        new LocalDataCheckTask(this, taskName, taskKey, callback), SerialTaskTag.db);
  }

  /**
   * Checks connectivity before logging in. With no network, a NO_NETWORK_ERROR message is sent and
   * nothing else happens; a failed login is reported the same way with its own code.
   */
  @Override
  public void fetchTasks(final String... ids) {
    if (!NetworkUtil.isNetworkAvailable(context)) {
      obtainMessageWithData(MSG_NETWORK_ERROR,
          new NetworkError(EzArCode.NO_NETWORK_ERROR, "无法连接网络，请检查网络设置后重试",
              null)).sendToTarget();
      return;
    }

    login(new LoginCallback() {
      @Override
      public void onSuccess() {
        fetchOrSync(ids);
      }

      @Override
      public void onFailure(int code, String message) {
        obtainMessageWithData(MSG_NETWORK_ERROR,
            new NetworkError(code, message, null)).sendToTarget();
      }
    });
  }

  public ContentData findLocalRecord(String id, String key) {
    BaseDbTable store = dbStore;
    if (store == null) {
      return null;
    }
    return (ContentData) store.getRecord(id, config.getSaveGroup());
  }

  @Override
  protected void setTaskReady(BaseRecord record, boolean update) {
    dispatchTask(cacheStore, record, update);
  }

  /**
   * When the online resource state is 1, the stored record is tried first, which reads two ids, so
   * fewer than two throws ArrayIndexOutOfBoundsException. Any other state goes straight to the
   * remote request.
   */
  public void fetchOrSync(String... strings) {
    if (config.getOnlineResourceState() == 1) {
      AsyncExecutor.executeSerial(new LocalDataLoadTask(strings[0], strings[1], this), SerialTaskTag.db);
      return;
    }

    requestRemote(strings);
  }

  private static class LocalDataLoadTask implements Runnable {

    private String taskName;
    private String taskKey;
    private WeakReference<ArDownloadManager> managerRef;

    LocalDataLoadTask(String n, String k, ArDownloadManager m) {
      taskName = n;
      taskKey = k;
      managerRef = new WeakReference<>(m);
    }

    @Override
    public void run() {
      ArDownloadManager manager = managerRef.get();
      if (manager == null) {
        return;
      }

      // A stored record is reported as a success at once and then taken on by handleExisting;
      // without one, only the first id is sent to requestRemote.
      ContentData record = manager.findLocalRecord(taskName, taskKey);
      if (record != null) {
        manager.obtainMessageWithData(MSG_NETWORK_SUCCESS, new NetworkSuccess(record, null)).sendToTarget();
        manager.handleExisting(record);
      } else {
        manager.requestRemote(taskName);
      }
    }
  }

  /**
   * Only ids[0] is sent, so an empty array throws. The request expiry is now plus
   * config.getLastSyncTime(): for example, 1,000,000 ms plus 60,000 gives 1,060,000.
   */
  public void requestRemote(String... ids) {
    if (!NetworkUtil.isNetworkAvailable(context)) {
      obtainMessageWithData(MSG_NETWORK_ERROR,
          new NetworkError(EzArCode.NO_NETWORK_ERROR, "无法连接网络，请检查网络设置后重试",
              null)).sendToTarget();
      return;
    }

    long expires = System.currentTimeMillis() + config.getLastSyncTime();
    ContentSubRequest req = ContentSubRequest.create(context, config.getAppKey(), config.getAppSecret(),
        config.getToken(), ids[0], expires);
    new ContentSubTask(req).execute(resultListener);
  }

  /**
   * Needs a non-null dbStore; the record is removed within the configured save group.
   */
  public void removeLocal(String key) {
    dbStore.removeById(key, config.getSaveGroup());
  }

  /**
   * A null content, or one with id 0, ends with a success message carrying no content. Otherwise
   * the stored record is looked up, and the rest runs in the callback on the db queue.
   */
  public void refreshRecord(final ContentData content) {
    if (content == null) {
      obtainMessageWithData(MSG_NETWORK_SUCCESS,
          new NetworkSuccess(null, null)).sendToTarget();
      return;
    }

    if (content.getId() == 0L) {
      obtainMessageWithData(MSG_NETWORK_SUCCESS,
          new NetworkSuccess(null, null)).sendToTarget();
      return;
    }

    queryTask(String.valueOf(content.getId()), new ResultCallback<ContentData>() {
      @Override
      public void onResult(ContentData record) {
        // Verified only when a stored record exists, its materials match the new ones, it is
        // virtual and its label file exists. A null record short-circuits before needsUpdate,
        // which needs a non-null record.
        if (record != null && needsUpdate(content, record) && record.isVirtual()
            && FileUtils.exists(record.getLabel())) {
          content.setVerified(true);
        } else {
          content.setVerified(false);
        }

        // The mode is set after the verified flag, and the success message goes out before any
        // storing, so listeners see the content even when no callbacks are set.
        applyRemoteState(content, record);
        obtainMessageWithData(MSG_NETWORK_SUCCESS, new NetworkSuccess(content, null))
            .sendToTarget();

        // Without both callbacks, nothing is stored or downloaded.
        if (downloadCallback == null || unzipCallback == null) {
          return;
        }

        // The content is stored first. Each material is then tagged with the content id, given the
        // download state of its matching local entry, and stored in the material table.
        setTaskState(content, true);
        if (content.getMaterials() != null && content.getMaterials().size() > 0) {
          List<MediaResource> local = parseMaterials(String.valueOf(content.getId()));
          for (MediaResource mat : content.getMaterials()) {
            MediaResource m = mat.copy();
            m.setItemId(content.getId());
            copyLocalState(m, local);
            dispatchTask(cacheStore, m, true);
          }
        }

        dispatchDownload(content);
      }
    });
  }
}
