/*
 * Maps MediaResource objects to and from rows of one SQLite table. It supplies BaseDbTable with
 * the table name, the CREATE statement and the two conversions, one to ContentValues and one from
 * a cursor row. The column named id holds the local path and cid holds the item id, so the two
 * conversions and the schema must be changed together.
 */
package com.talvaro;

import com.talvaro.ContentItem.MediaResource;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ArMaterialTable extends BaseDbTable<MediaResource> {

    private static final String TABLE_NAME = "ArMaterialDataTable";
    private static final String TAG = ArDatabase.class.getSimpleName();

    public ArMaterialTable(SQLiteDatabase db) {
        super(db);
    }


    /**
     * Drops the table without needing an instance. A null or closed database is ignored, and any
     * SQL failure is only printed, so callers get no signal that the drop did not happen.
     */
    public static void dropTable(SQLiteDatabase db) {
        if (db == null)
            return;
        if (!db.isOpen())
            return;
        String table = "ArMaterialDataTable";
        try {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ContentValues toContentValues(MediaResource object) {
        final ContentValues contentValues = new ContentValues();
        // The item id goes into the TEXT column cid, and fromCursor parses it back with
        // Long.parseLong.
        contentValues.put("cid", object.getItemId());
        contentValues.put("id", object.getLocalPath());
        contentValues.put("size", object.getSize());
        contentValues.put("url", object.getUrl());
        contentValues.put("md5", object.getMd5());
        contentValues.put("type", object.getMediaType());
        contentValues.put("resources_state", object.getResourcesState());
        contentValues.put("download_state", object.getDownloadState());
        contentValues.put("download_progress", object.getDownloadProgress());
        contentValues.put("download_finished_path", object.getDownloadFinishedPath());
        contentValues.put("unzip_state", object.getUnzipState());
        contentValues.put("unzip_path", object.getUnzipPath());
        return contentValues;
    }

    @Override
    protected MediaResource fromCursor(Cursor cursor) {
        final MediaResource material = new MediaResource();
        // A row whose cid is null or not numeric makes Long.parseLong throw NumberFormatException.
        // Each getColumnIndex here expects the cursor to include that column, since a missing one
        // yields -1 and the following get call fails.
        material.setItemId(Long.parseLong(cursor.getString(cursor.getColumnIndex("cid"))));
        material.setLocalPath(cursor.getString(cursor.getColumnIndex("id")));
        material.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
        material.setSize(cursor.getLong(cursor.getColumnIndex("size")));
        material.setMediaType(cursor.getInt(cursor.getColumnIndex("type")));
        material.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        material.setResourcesState(cursor.getInt(cursor.getColumnIndex("resources_state")));
        material.setDownloadState(cursor.getInt(cursor.getColumnIndex("download_state")));
        material.setDownloadProgress(cursor.getInt(cursor.getColumnIndex("download_progress")));
        material.setDownloadFinishedPath(cursor.getString(cursor.getColumnIndex("download_finished_path")));
        material.setUnzipState(cursor.getInt(cursor.getColumnIndex("unzip_state")));
        material.setUnzipPath(cursor.getString(cursor.getColumnIndex("unzip_path")));
        return material;
    }

    @Override
    protected String createTableSql() {
        StringBuilder sb = new StringBuilder();
        // IF NOT EXISTS leaves an existing table and its rows untouched, so repeating the creation
        // has no effect.
        sb.append(" CREATE TABLE IF NOT EXISTS ");
        sb.append(tableName());
        sb.append(" ( ");

        // _id is an autoincrementing key that toContentValues never sets, so SQLite assigns it on
        // each insert.
        sb.append("_id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT  ");
        sb.append(", id TEXT  ");
        sb.append(", cid TEXT  ");
        sb.append(", size INTEGER  ");
        sb.append(", type INTEGER  ");
        sb.append(", url TEXT  ");
        sb.append(", md5 TEXT  ");
        sb.append(", ar_group TEXT  ");

        sb.append(", download_state INTEGER  ");
        sb.append(", download_progress INTEGER  ");
        sb.append(", download_finished_path INTEGER  ");

        sb.append(", unzip_state INTEGER  ");

        sb.append(", resources_state INTEGER  ");

        sb.append(", unzip_path TEXT  ");
        sb.append(") ");
        return sb.toString();
    }

    @Override
    protected String tableName() {
        return TABLE_NAME;
    }


}
