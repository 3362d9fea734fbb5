/*
 * Maps ContentData records to rows of the ArSceneDataTable table and back, supplying the table
 * name, schema and both conversions as overrides of BaseDbTable. toContentValues writes a row and
 * fromCursor rebuilds a record from one, so both must use the column names the CREATE statement
 * declares. The literal names "label", "title", "kind", "mode", "level" and "state" appear in all
 * three places and must change together. The materials list travels as one serialized text column.
 */
package com.talvaro;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvaro.ContentItem.MediaResource;

import java.util.Arrays;

/**
 * The scene table of InsightArWorld.db: one row per AR content package and resource group, with
 * where it was unpacked and how far its download got.
 */
public class ArDatabase extends BaseDbTable<ContentData> {
    /**
     * The static dropTable also uses this name and runs without an instance, so it cannot come
     * from tableName().
     */
    private static final String TABLE_NAME = "ArSceneDataTable";

    public ArDatabase(SQLiteDatabase db) {
        super(db);
    }

    public static void dropTable(SQLiteDatabase db) {
        // A missing or closed database is skipped silently, and IF EXISTS keeps the drop from
        // failing when the table was never created.
        if (db == null || !db.isOpen()) {
            return;
        }
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    @Override
    protected String tableName() {
        return TABLE_NAME;
    }

    @Override
    protected String createTableSql() {
        // The autoincrement row id is the primary key; the content id from describe() is stored
        // apart from it as text.
        return SQL_CREATE_TABLE + TABLE_NAME + SQL_OPEN_PAREN
                + COL_ROW_ID + SQL_PK_AUTOINCREMENT
                + SQL_COMMA + COL_ID + SQL_TEXT
                + SQL_COMMA + COL_MAP_ID + SQL_TEXT
                + SQL_COMMA + COL_NAME + SQL_TEXT
                + SQL_COMMA + COL_VERSION + SQL_TEXT
                + SQL_COMMA + COL_MD5 + SQL_TEXT
                + SQL_COMMA + COL_TOTAL_SIZE + SQL_INTEGER
                + SQL_COMMA + COL_UPDATE_TIME + SQL_INTEGER
                + SQL_COMMA + COL_MATERIALS + SQL_TEXT
                + SQL_COMMA + "label" + SQL_TEXT
                + SQL_COMMA + "title" + SQL_TEXT
                + SQL_COMMA + "kind" + SQL_INTEGER
                + SQL_COMMA + "mode" + SQL_INTEGER
                + SQL_COMMA + "level" + SQL_INTEGER
                + SQL_COMMA + "state" + SQL_INTEGER
                + SQL_COMMA + COL_AR_GROUP + SQL_TEXT
                + SQL_COMMA + COL_RESOURCES_STATE + SQL_INTEGER
                + SQL_COMMA + COL_DOWNLOAD_STATE + SQL_INTEGER
                + SQL_COMMA + COL_DOWNLOAD_PROGRESS + SQL_INTEGER
                + SQL_COMMA + COL_DOWNLOAD_FINISHED_PATH + SQL_TEXT
                + SQL_COMMA + COL_UNZIP_STATE + SQL_INTEGER
                + SQL_COMMA + COL_UNZIP_PATH + SQL_TEXT
                + SQL_CLOSE_PAREN;
    }

    @Override
    protected ContentValues toContentValues(ContentData data) {
        ContentValues values = new ContentValues();
        // The id is stored as the text of describe(): id 42 becomes "42", which fromCursor parses
        // back to 42.
        values.put(COL_ID, data.describe());
        // saveRecord finds a row by map_id and group
        values.put(COL_MAP_ID, data.describe());
        values.put(COL_NAME, data.getContentName());
        values.put(COL_VERSION, data.getVersion());
        values.put(COL_MD5, data.getMd5());
        values.put(COL_TOTAL_SIZE, data.getTotalSize());
        values.put(COL_UPDATE_TIME, data.getUpdateTime());
        // The list is stored as one text value; fromCursor turns it back into MediaResource[] with
        // the matching deserialize.
        values.put(COL_MATERIALS, serialize(data.getMaterials()));
        values.put("label", data.getLabel());
        values.put("title", data.getTitle());
        values.put("kind", data.getKind());
        values.put("mode", data.getMode());
        values.put("level", data.getLevel());
        values.put("state", data.getState());
        values.put(COL_RESOURCES_STATE, data.getResourcesState());
        values.put(COL_DOWNLOAD_STATE, data.getDownloadState());
        values.put(COL_DOWNLOAD_PROGRESS, data.getDownloadProgress());
        values.put(COL_DOWNLOAD_FINISHED_PATH, data.getDownloadFinishedPath());
        values.put(COL_UNZIP_STATE, data.getUnzipState());
        values.put(COL_UNZIP_PATH, data.getUnzipPath());
        return values;
    }

    @Override
    protected ContentData fromCursor(Cursor c) {
        ContentData data = new ContentData();
        // Long.parseLong throws NumberFormatException on a non-numeric value, so this column must
        // only hold text written from describe().
        data.setId(Long.parseLong(c.getString(c.getColumnIndexOrThrow(COL_ID))));
        // getColumnIndexOrThrow throws IllegalArgumentException when a name is missing from the
        // cursor, so a query must select every column read here.
        data.setContentName(c.getString(c.getColumnIndexOrThrow(COL_NAME)));
        data.setVersion(c.getString(c.getColumnIndexOrThrow(COL_VERSION)));
        data.setMd5(c.getString(c.getColumnIndexOrThrow(COL_MD5)));
        data.setTotalSize(c.getLong(c.getColumnIndexOrThrow(COL_TOTAL_SIZE)));
        data.setUpdateTime(c.getLong(c.getColumnIndexOrThrow(COL_UPDATE_TIME)));
        MediaResource[] materials = deserialize(c.getString(c.getColumnIndexOrThrow(COL_MATERIALS)),
                MediaResource[].class);
        // A null column gives a null list; otherwise Arrays.asList wraps the array in a fixed-size
        // list, so callers cannot add or remove materials in place.
        data.setMaterials(materials == null ? null : Arrays.asList(materials));
        data.setLabel(c.getString(c.getColumnIndexOrThrow("label")));
        data.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
        data.setKind(c.getInt(c.getColumnIndexOrThrow("kind")));
        data.setMode(c.getInt(c.getColumnIndexOrThrow("mode")));
        data.setLevel(c.getInt(c.getColumnIndexOrThrow("level")));
        data.setState(c.getInt(c.getColumnIndexOrThrow("state")));
        data.setArGroup(c.getString(c.getColumnIndexOrThrow(COL_AR_GROUP)));
        data.setResourcesState(c.getInt(c.getColumnIndexOrThrow(COL_RESOURCES_STATE)));
        data.setDownloadState(c.getInt(c.getColumnIndexOrThrow(COL_DOWNLOAD_STATE)));
        data.setDownloadProgress(c.getInt(c.getColumnIndexOrThrow(COL_DOWNLOAD_PROGRESS)));
        data.setDownloadFinishedPath(c.getString(c.getColumnIndexOrThrow(COL_DOWNLOAD_FINISHED_PATH)));
        data.setUnzipState(c.getInt(c.getColumnIndexOrThrow(COL_UNZIP_STATE)));
        data.setUnzipPath(c.getString(c.getColumnIndexOrThrow(COL_UNZIP_PATH)));
        return data;
    }
}
