/*
 * Maps LandmarkData objects to rows of one SQLite table and back by overriding the base table's
 * hooks for table name, schema, write conversion and read conversion. Nested values such as
 * materials, tags, navigation config and centroid pass through the base class's serialize and
 * deserialize and are stored as TEXT. Plain fields map one to one onto columns. The column names
 * in createTableSql, toContentValues and fromCursor must stay identical. A static dropTable
 * removes the table without needing an instance.
 */
package com.talvaro;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvaro.ContentList.LandmarkData;
import com.talvaro.ContentList.LandmarkData.TagInfo;
import com.talvaro.ContentItem.MediaResource;
import com.talvaro.o2dmap.map.GeoPoint;

import java.util.Arrays;

public class LandmarkDataTable extends BaseDbTable<LandmarkData> {
    /**
     * Shared by tableName() and the static dropTable, so renaming it changes both the created
     * table and the dropped one.
     */
    private static final String TABLE_NAME = "LandmarkDataTable";

    public LandmarkDataTable(SQLiteDatabase db) {
        super(db);
    }

    @Override
    protected String tableName() {
        return TABLE_NAME;
    }

    @Override
    protected String createTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append(" CREATE TABLE IF NOT EXISTS ");
        sb.append(tableName());
        sb.append(" ( ");
        // _id is only SQLite's own autoincrement row key. The landmark's identifier is kept in the
        // text column id, and toContentValues never writes _id, so SQLite assigns it on insert.
        sb.append("_id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT  ");
        sb.append(", id TEXT  ");
        sb.append(", name TEXT  ");
        sb.append(", sar_pid INTEGER  ");
        sb.append(", total_size INTEGER  ");
        sb.append(", update_time INTEGER  ");
        sb.append(", orientation INTEGER  ");
        sb.append(", snapshot_id INTEGER  ");
        sb.append(", cloud_reloc_url TEXT  ");
        sb.append(", materials TEXT  ");
        sb.append(", tags TEXT  ");
        sb.append(", cover_image_url TEXT  ");
        sb.append(", nav_enabled INTEGER  ");
        sb.append(", nav_config TEXT  ");
        sb.append(", bluetoothRelocKey TEXT  ");
        sb.append(", bluetoothRelocMapId TEXT  ");
        sb.append(", distance REAL  ");
        sb.append(", centroid TEXT  ");
        sb.append(", province TEXT  ");
        sb.append(", city TEXT  ");
        sb.append(", district TEXT  ");
        sb.append(", address TEXT  ");
        sb.append(", ar_group TEXT  ");
        sb.append(", resources_state INTEGER  ");
        sb.append(", download_state INTEGER  ");
        sb.append(", download_progress INTEGER  ");
        sb.append(", download_finished_path INTEGER  ");
        sb.append(", unzip_state INTEGER  ");
        sb.append(", unzip_path TEXT  ");
        sb.append(") ");
        return sb.toString();
    }

    @Override
    protected ContentValues toContentValues(LandmarkData data) {
        ContentValues values = new ContentValues();
        values.put("id", data.getId());
        values.put("name", data.getName());
        values.put("cloud_reloc_url", data.getCloudRelocUrl());
        values.put("cover_image_url", data.getCoverImageUrl());
        values.put("materials", serialize(data.getMaterials()));
        values.put("orientation", data.getOrientation());
        values.put("total_size", data.getTotalSize());
        values.put("sar_pid", data.getSarPid());
        values.put("snapshot_id", data.getSnapshotId());
        values.put("tags", serialize(data.getTags()));
        values.put("update_time", data.getUpdateTime());
        // A boolean put is stored by SQLite as 1 or 0, which fromCursor turns back into a boolean
        // by testing != 0.
        values.put("nav_enabled", data.isNavEnabled());
        values.put("nav_config", serialize(data.getNavConfig()));
        values.put("bluetoothRelocKey", data.getBluetoothRelocKey());
        values.put("bluetoothRelocMapId", data.getBluetoothRelocMapId());
        values.put("distance", data.getDistance());
        values.put("centroid", serialize(data.getCentroid()));
        values.put("province", data.getProvince());
        values.put("city", data.getCity());
        values.put("district", data.getDistrict());
        values.put("address", data.getAddress());
        values.put("resources_state", data.getResourcesState());
        values.put("download_state", data.getDownloadState());
        values.put("download_progress", data.getDownloadProgress());
        values.put("download_finished_path", data.getDownloadFinishedPath());
        values.put("unzip_state", data.getUnzipState());
        values.put("unzip_path", data.getUnzipPath());
        return values;
    }


    @Override
    protected LandmarkData fromCursor(Cursor cursor) {
        LandmarkData data = new LandmarkData();
        // id is stored as text but parsed back as a long, so a null or non-numeric stored id makes
        // Long.parseLong throw, for example "12a" fails while "12" gives 12.
        data.setId(Long.parseLong(cursor.getString(cursor.getColumnIndex("id"))));
        data.setCloudRelocUrl(cursor.getString(cursor.getColumnIndex("cloud_reloc_url")));
        data.setCoverImageUrl(cursor.getString(cursor.getColumnIndex("cover_image_url")));

        MediaResource[] infos = deserialize(cursor.getString(cursor.getColumnIndex("materials")), MediaResource[].class);
        // A null deserialize result becomes a null list rather than an empty one. A non-null
        // result is wrapped by Arrays.asList as a fixed-size list.
        data.setMaterials(infos == null ? null : Arrays.asList(infos));
        TagInfo[] tags = deserialize(cursor.getString(cursor.getColumnIndex("tags")), TagInfo[].class);
        data.setTags(tags != null ? Arrays.asList(tags) : null);
        data.setCentroid(deserialize(cursor.getString(cursor.getColumnIndex("centroid")), GeoPoint.class));
        data.setName(cursor.getString(cursor.getColumnIndex("name")));
        data.setOrientation(cursor.getInt(cursor.getColumnIndex("orientation")));
        data.setSarPid(cursor.getInt(cursor.getColumnIndex("sar_pid")));
        data.setSnapshotId(cursor.getLong(cursor.getColumnIndex("snapshot_id")));
        data.setTotalSize(cursor.getLong(cursor.getColumnIndex("total_size")));
        data.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
        // Any non-zero stored value reads back as true, so 1 gives true and 0 gives false.
        data.setNavEnabled(cursor.getInt(cursor.getColumnIndex("nav_enabled")) != 0);
        data.setNavConfig(deserialize(cursor.getString(cursor.getColumnIndex("nav_config")), NavConfig.class));
        data.setBluetoothRelocKey(cursor.getString(cursor.getColumnIndex("bluetoothRelocKey")));
        data.setBluetoothRelocMapId(cursor.getString(cursor.getColumnIndex("bluetoothRelocMapId")));
        data.setArGroup(cursor.getString(cursor.getColumnIndex("ar_group")));
        data.setDistance(cursor.getDouble(cursor.getColumnIndex("distance")));
        data.setProvince(cursor.getString(cursor.getColumnIndex("province")));
        data.setCity(cursor.getString(cursor.getColumnIndex("city")));
        data.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
        data.setAddress(cursor.getString(cursor.getColumnIndex("address")));
        data.setResourcesState(cursor.getInt(cursor.getColumnIndex("resources_state")));
        data.setDownloadState(cursor.getInt(cursor.getColumnIndex("download_state")));
        data.setDownloadProgress(cursor.getInt(cursor.getColumnIndex("download_progress")));
        data.setDownloadFinishedPath(cursor.getString(cursor.getColumnIndex("download_finished_path")));
        data.setUnzipState(cursor.getInt(cursor.getColumnIndex("unzip_state")));
        data.setUnzipPath(cursor.getString(cursor.getColumnIndex("unzip_path")));
        return data;
    }

    public static void dropTable(SQLiteDatabase db) {
        // Does nothing when the database is null or already closed. Any SQL error is printed and
        // swallowed, so callers get no signal that the drop failed.
        if (db == null || !db.isOpen()) {
            return;
        }
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
