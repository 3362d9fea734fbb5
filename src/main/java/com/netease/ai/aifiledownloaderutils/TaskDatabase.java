/*
 * Stores download records in one SQLite table through a single helper shared by the process, with
 * rows found by task id plus group tag. saveTask updates the matching row and inserts only when
 * none matched. Every read goes through query, which turns rows back into TaskRecord objects in
 * _ID order. Priority and the failure code and message are not stored, so records read back hold 0
 * and null there, and the stored percent is never read. Every method callers use is synchronized
 * on the one instance, so calls from different threads run one at a time.
 */
package com.netease.ai.aifiledownloaderutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.ai.aifiledownloaderutils.DownloadTasksContract.DownloadTasksColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloader's task table (ar_download_tasks): one row per file of a download group, keyed by
 * task id and group tag (source_id).
 */
class TaskDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "ar_download_tasks.db";
    private static final String WHERE_TASK = DownloadTasksColumns.COLUMN_TASK_ID + "=? AND "
            + DownloadTasksColumns.COLUMN_SOURCE_ID + "=?";
    private static final String WHERE_TAG = DownloadTasksColumns.COLUMN_SOURCE_ID + "=?";
    private static TaskDatabase instance;

    private TaskDatabase(Context context) {
        // The application context is passed so the process-wide singleton holds no activity;
        // version 1 is the only schema, made by onCreate.
        super(context.getApplicationContext(), DB_NAME, null, 1);
    }

    /**
     * Synchronized so two first calls cannot make two helpers; the context of later calls is
     * ignored.
     */
    static synchronized TaskDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new TaskDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DownloadTasksColumns.TABLE_NAME + " ("
                + DownloadTasksColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DownloadTasksColumns.COLUMN_TASK_ID + " INTEGER, "
                + DownloadTasksColumns.COLUMN_SOURCE_URL + " TEXT, "
                + DownloadTasksColumns.COLUMN_LOCAL_PATH + " TEXT, "
                + DownloadTasksColumns.COLUMN_SOURCE_FILE_NAME + " TEXT, "
                + DownloadTasksColumns.COLUMN_DOWNLOAD_STATE + " INTEGER, "
                + DownloadTasksColumns.COLUMN_DOWNLOAD_PERCENT + " INTEGER, "
                + DownloadTasksColumns.COLUMN_TRANSFERRED_SIZE + " INTEGER, "
                + DownloadTasksColumns.COLUMN_TOTAL_SIZE + " INTEGER, "
                + DownloadTasksColumns.COLUMN_DOWNLOAD_TIME + " INTEGER, "
                + DownloadTasksColumns.COLUMN_SOURCE_ID + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String[] args(int taskId, String tag) {
        // A null tag turns into the text "null" here, which does not match a row whose tag column
        // holds SQL NULL.
        return new String[]{String.valueOf(taskId), String.valueOf(tag)};
    }

    synchronized void saveTask(DownloadTask.TaskRecord r) {
        ContentValues v = new ContentValues();
        v.put(DownloadTasksColumns.COLUMN_TASK_ID, r.taskId);
        v.put(DownloadTasksColumns.COLUMN_SOURCE_URL, r.url);
        v.put(DownloadTasksColumns.COLUMN_LOCAL_PATH, r.saveDir);
        v.put(DownloadTasksColumns.COLUMN_SOURCE_FILE_NAME, r.fileName);
        v.put(DownloadTasksColumns.COLUMN_DOWNLOAD_STATE, r.state);
        // Percent as a share of HttpConstants.MAX_PERCENT, done in long arithmetic before the int
        // cast: 300 of 1200 bytes gives a quarter of it. A total of 0 stores 0 and skips the
        // division.
        v.put(DownloadTasksColumns.COLUMN_DOWNLOAD_PERCENT,
                r.totalSize > 0 ? (int) (r.transferredSize * HttpConstants.MAX_PERCENT / r.totalSize) : 0);
        v.put(DownloadTasksColumns.COLUMN_TRANSFERRED_SIZE, r.transferredSize);
        v.put(DownloadTasksColumns.COLUMN_TOTAL_SIZE, r.totalSize);
        v.put(DownloadTasksColumns.COLUMN_DOWNLOAD_TIME, r.time);
        v.put(DownloadTasksColumns.COLUMN_SOURCE_ID, r.tag);
        SQLiteDatabase db = getWritableDatabase();
        // update returns the number of rows changed, and a new row is inserted only when it is 0,
        // so later saves of a record rewrite its row in place.
        if (db.update(DownloadTasksColumns.TABLE_NAME, v, WHERE_TASK, args(r.taskId, r.tag)) == 0) {
            db.insert(DownloadTasksColumns.TABLE_NAME, null, v);
        }
    }

    synchronized void deleteTask(int taskId, String tag) {
        getWritableDatabase().delete(DownloadTasksColumns.TABLE_NAME, WHERE_TASK, args(taskId, tag));
    }

    synchronized void deleteTasks(String tag) {
        getWritableDatabase().delete(DownloadTasksColumns.TABLE_NAME, WHERE_TAG, new String[]{String.valueOf(tag)});
    }

    synchronized boolean hasTasks() {
        // Reads at most one _ID from the whole table, so the answer is whether any row exists,
        // whatever its tag.
        try (Cursor c = getReadableDatabase().query(DownloadTasksColumns.TABLE_NAME, new String[]{DownloadTasksColumns._ID},
                null, null, null, null, null, "1")) {
            return c.moveToFirst();
        }
    }

    /**
     * Not synchronized itself; every caller in this class is. getColumnIndexOrThrow throws
     * IllegalArgumentException if a column is absent. Rows come back oldest first, by _ID.
     */
    private List<DownloadTask.TaskRecord> query(String where, String[] whereArgs) {
        List<DownloadTask.TaskRecord> out = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(DownloadTasksColumns.TABLE_NAME, null, where, whereArgs,
                null, null, DownloadTasksColumns._ID)) {
            while (c.moveToNext()) {
                DownloadTask.TaskRecord r = new DownloadTask.TaskRecord();
                r.taskId = c.getInt(c.getColumnIndexOrThrow(DownloadTasksColumns.COLUMN_TASK_ID));
                r.url = c.getString(c.getColumnIndexOrThrow(DownloadTasksColumns.COLUMN_SOURCE_URL));
                r.saveDir = c.getString(c.getColumnIndexOrThrow(DownloadTasksColumns.COLUMN_LOCAL_PATH));
                r.fileName = c.getString(c.getColumnIndexOrThrow(DownloadTasksColumns.COLUMN_SOURCE_FILE_NAME));
                r.state = c.getInt(c.getColumnIndexOrThrow(DownloadTasksColumns.COLUMN_DOWNLOAD_STATE));
                r.transferredSize = c.getLong(c.getColumnIndexOrThrow(DownloadTasksColumns.COLUMN_TRANSFERRED_SIZE));
                r.totalSize = c.getLong(c.getColumnIndexOrThrow(DownloadTasksColumns.COLUMN_TOTAL_SIZE));
                r.time = c.getLong(c.getColumnIndexOrThrow(DownloadTasksColumns.COLUMN_DOWNLOAD_TIME));
                r.tag = c.getString(c.getColumnIndexOrThrow(DownloadTasksColumns.COLUMN_SOURCE_ID));
                out.add(r);
            }
        }
        return out;
    }

    synchronized DownloadTask.TaskRecord queryTask(int taskId, String tag) {
        List<DownloadTask.TaskRecord> list = query(WHERE_TASK, args(taskId, tag));
        // If several rows share the id and tag, the one with the lowest _ID is returned; no row
        // gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    synchronized List<DownloadTask.TaskRecord> queryTasks(String tag) {
        return query(WHERE_TAG, new String[]{String.valueOf(tag)});
    }

    /** The files of a group that are not complete yet. */
    synchronized List<DownloadTask.TaskRecord> queryRemainTasks(String tag) {
        // Anything not in the completed state counts as remaining: waiting, downloading, paused,
        // canceled and failed.
        return query(WHERE_TAG + " AND " + DownloadTasksColumns.COLUMN_DOWNLOAD_STATE + "<>?",
                new String[]{String.valueOf(tag), String.valueOf(DownloadTask.STATE_COMPLETED)});
    }

    synchronized int getTaskCount(String tag) {
        // Counts by loading every record of the tag into a list.
        return queryTasks(tag).size();
    }

    synchronized int getTaskCountByState(String tag, int state) {
        return query(WHERE_TAG + " AND " + DownloadTasksColumns.COLUMN_DOWNLOAD_STATE + "=?",
                new String[]{String.valueOf(tag), String.valueOf(state)}).size();
    }
}
