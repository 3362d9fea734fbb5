/*
 * Stores domain records in one SQLite table per subclass, tags each row with an ar_group column,
 * and can put a per-group in-memory cache in front of reads and writes. Public DAO calls check
 * isCacheEnabled(), update or read the cache map, then build a parameterised WHERE clause and hand
 * it to shared helpers (deleteRows, updateRow, countRows, queryList). Those helpers wrap each
 * SQLiteDatabase call, log exceptions and return -1 or null instead of throwing. Rows are matched
 * by id plus ar_group, map_id plus ar_group, cid alone, or scene_id, id and geo_key. cacheValid is
 * set when a whole list is loaded and cleared by removals.
 */
package com.talvaro;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.talvaro.insight.comlibs.utils.ezgson.EzJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic SQLite-backed table for a {@link BaseRecord} subclass.
 *
 * <p>Subclasses describe the SQL table ({@link #tableName} +
 * {@link #createTableSql}) and how to map a row to/from the domain object
 * ({@link #toContentValues} + {@link #fromCursor}). The CRUD plumbing and an
 * optional in-memory cache are handled here.</p>
 *
 * <p>Caching is opt-in: it is only used when {@link #isCacheEnabled()}
 * returns {@code true}.</p>
 *
 * @param <T> the domain object type managed by this table
 */
public abstract class BaseDbTable<T extends BaseRecord> implements TableDao<T> {

    /**
     * Log tag passed to Logger.error when saveRecord or saveByCid rejects a record.
     */
    private static final String TAG = "b5";

    /** Sentinel returned by failed mutations. */
    private static final int FAILURE_CODE = -1;

    // SQL building blocks.
    protected static final String SQL_CREATE_TABLE = " CREATE TABLE IF NOT EXISTS ";
    /**
     * Each fragment carries its own surrounding spaces, so fragments can be concatenated directly,
     * as in "id = ? AND ar_group = ?".
     */
    protected static final String SQL_OPEN_PAREN = " ( ";
    protected static final String SQL_CLOSE_PAREN = " ) ";
    protected static final String SQL_PK_AUTOINCREMENT = " INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT ";
    protected static final String SQL_COMMA = " , ";
    protected static final String SQL_INTEGER = " INTEGER ";
    protected static final String SQL_AND = " AND ";
    protected static final String SQL_EQUALS = " = ";
    protected static final String SQL_TEXT = " TEXT ";
    protected static final String SQL_BLOB = " BOLB ";
    protected static final String SQL_REAL = " REAL ";
    protected static final String SQL_TEXT_PRIMARY_KEY = " TEXT PRIMARY KEY ";

    // Column names.
    protected static final String COL_ROW_ID = "_id";
    /**
     * insertRecord and saveAll overwrite this column with their group argument, and every
     * group-scoped WHERE clause filters on it.
     */
    protected static final String COL_AR_GROUP = "ar_group";

    protected static final String COL_ID = "id";
    protected static final String COL_ID_2 = "id";
    protected static final String COL_NAME = "name";
    protected static final String COL_NAME_2 = "name";
    protected static final String COL_NAME_3 = "name";
    protected static final String COL_URL = "url";
    protected static final String COL_SIZE = "size";
    protected static final String COL_FLOOR = "floor";
    protected static final String COL_MATERIAL = "material";
    protected static final String COL_CID = "cid";
    protected static final String COL_SIZE_2 = "size";
    protected static final String COL_VERSION = "version";
    protected static final String COL_MD5 = "md5";
    protected static final String COL_TEAM = "team";
    protected static final String COL_NAV_CONFIG = "nav_config";
    protected static final String COL_AUTHOR = "author";
    protected static final String COL_DETAIL_LINK = "detail_link";
    protected static final String COL_DESC = "desc";
    protected static final String COL_MAP_ID = "map_id";
    protected static final String COL_SCENE_ID = "scene_id";
    protected static final String COL_GEO_KEY = "geo_key";
    protected static final String COL_SAR_PID_ALT = "sar_pid";
    protected static final String COL_SAR_PID = "sar_pid";
    protected static final String COL_CENTROID = "centroid";
    protected static final String COL_NEED_LBS = "need_LBS";
    protected static final String COL_MODEL = "model";
    protected static final String COL_FUN_LIST = "fun_list";
    protected static final String COL_PIC_LIST = "pic_list";
    protected static final String COL_ALG_TYPE = "alg_type";
    protected static final String COL_TYPE = "type";
    protected static final String COL_TYPE_2 = "type";
    protected static final String COL_DEVICE_TYPE = "device_type";
    protected static final String COL_NOS_OBJ = "nos_obj";
    protected static final String COL_DOWNLOAD_URL = "download_url";
    protected static final String COL_EXPIRE_TIME = "expire_time";
    protected static final String COL_MID = "mid";
    protected static final String COL_DOWNLOAD_STATE = "download_state";
    protected static final String COL_DOWNLOAD_PROGRESS = "download_progress";
    protected static final String COL_UPDATE_TIME = "update_time";
    protected static final String COL_UPDATE_TIME_2 = "update_time";
    protected static final String COL_UNZIP_PATH = "unzip_path";
    protected static final String COL_DOWNLOAD_FINISHED_PATH = "download_finished_path";
    protected static final String COL_UNZIP_STATE = "unzip_state";
    protected static final String COL_RESOURCES_STATE = "resources_state";
    protected static final String COL_DISTRICT = "district";
    protected static final String COL_DISTANCE = "distance";
    protected static final String COL_ADDRESS = "address";
    protected static final String COL_PROVINCE = "province";
    protected static final String COL_CITY = "city";
    protected static final String COL_BLUETOOTH_RELOC_KEY = "bluetoothRelocKey";
    protected static final String COL_BLUETOOTH_RELOC_MAP_ID = "bluetoothRelocMapId";
    protected static final String COL_COVER_IMAGE_URL = "cover_image_url";
    protected static final String COL_DIRECTION = "direction";
    protected static final String COL_CLOUD_RELOC_URL = "cloud_reloc_url";
    protected static final String COL_ORIENTATION = "orientation";
    protected static final String COL_PROMPT_BEFORE_DOWNLOAD = "promptBeforeDownload";
    protected static final String COL_NAV_ENABLED = "nav_enabled";
    protected static final String COL_SNAPSHOT_ID = "snapshot_id";
    protected static final String COL_MATERIALS = "materials";
    protected static final String COL_TOTAL_SIZE = "total_size";
    protected static final String COL_TAGS = "tags";

    /**
     * Used by every query and write here; createTable is the one method that runs against a
     * database passed in instead.
     */
    private final SQLiteDatabase database;

    /**
     * In-memory cache keyed by the secondary index (e.g. arGroup). Only used
     * when {@link #isCacheEnabled()} returns {@code true}.
     */
    private Map<String, List<T>> cache;

    /**
     * Set by setCache and replaceCache when a list is loaded, and cleared by removeFromCache,
     * clearCacheGroup and by setCache on an empty result. listByCid, queryByIds and getByArGroup
     * serve from the cache only while it is true. putCache leaves it unchanged, and getRecord
     * reads cached entries without checking it.
     */
    private boolean cacheValid = false;

    /**
     * The table never opens or closes this connection itself; isDatabaseOpen reports its state.
     */
    public BaseDbTable(SQLiteDatabase database) {
        this.database = database;
    }

    /** Maps the current row of {@code c} to a domain object. */
    protected abstract T fromCursor(Cursor c);

    /**
     * Available to subclasses for columns that hold serialized objects; both helpers delegate to
     * EzJson.
     */
    protected <E> E deserialize(String in, Class<E> cls) {
        return EzJson.deserialization(in, cls);
    }

    protected String serialize(Object in) {
        return EzJson.serialize(in);
    }

    /**
     * Builds the column values for one record. insertRecord and saveAll add ar_group afterwards,
     * and updateRow treats a null result as failure and writes nothing.
     */
    protected abstract ContentValues toContentValues(T data);

    /** @return the DDL including {@code CREATE TABLE} and constraints. */
    protected abstract String createTableSql();

    /** @return the bare table name (no {@code CREATE TABLE} prefix). */
    protected abstract String tableName();

    /** @return {@code "id = ? AND ar_group = ?"}. */
    private String idGroupWhereClause() {
        // The two placeholders are bound in order from the args array, e.g. {id, arGroup}, so
        // callers must keep that order.
        return COL_ID + SQL_EQUALS + "?" + SQL_AND +
                COL_AR_GROUP + SQL_EQUALS + "?";
    }

    /** @return {@code "map_id = ? AND ar_group = ?"}. */
    private String mapGroupWhereClause() {
        // Used by findByMapGroup and updateByMapGroup with args {mapId, arGroup}.
        return COL_MAP_ID + SQL_EQUALS + "?" + SQL_AND +
                COL_AR_GROUP + SQL_EQUALS + "?";
    }

    /** Override to enable the in-memory cache. */
    @Override
    public boolean isCacheEnabled() {
        // With the default false, every call below goes straight to the database, and cache and
        // cacheValid are never touched.
        return false;
    }

    /**
     * True only when a database was supplied and it is still open.
     */
    protected boolean isDatabaseOpen() {
        return this.database != null && this.database.isOpen();
    }

    /**
     * A cache hit hands back a clone, so the caller can modify the result without changing the
     * cached entry. If cloning throws, the lookup falls through to the database. A database hit is
     * stored with differTest false, so it replaces any cached entry with the same describe()
     * value.
     */
    @Override
    public T getRecord(String id, String arGroup) {
        if (isCacheEnabled()) {
            T cached = findCached(id, arGroup);
            if (cached != null) {
                try {
                    return (T) cached.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }

        T data = findByIdGroup(id, arGroup);
        if (isCacheEnabled() && data != null) {
            putCache(data, arGroup, false);
        }
        return data;
    }

    /** Looks up one row by {@code (id, arGroup)}. */
    synchronized T findByIdGroup(String id, String arGroup) {
        // Only the first matching row is used. Null covers no match, a null cursor and any
        // exception alike, and the cursor is closed in finally on every path.
        Cursor cursor = null;
        try {
            String sql = idGroupWhereClause();
            String[] args = {id, arGroup};
            cursor = this.database.query(tableName(), null, sql, args, null, null, null);
            if ((null == cursor) || !cursor.moveToFirst()) {
                return null;
            }
            return fromCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * deleteRows returns a row count, so removing a row that does not exist still yields true (0
     * != -1). Only an exception inside the delete gives false.
     */
    @Override
    public boolean removeById(String id, String cid) {
        return deleteById(id, cid) != FAILURE_CODE;
    }

    /**
     * The cache entry is dropped and cacheValid cleared before the delete runs, so the next list
     * read goes to the database whatever the delete returns.
     */
    protected synchronized int deleteById(String id, String arGroup) {
        if (isCacheEnabled()) {
            removeFromCache(id, arGroup);
        }
        String sql = idGroupWhereClause();
        String[] args = {id, arGroup};
        return deleteRows(sql, args);
    }

    @Override
    public boolean updateById(T data, String id, String arGroup) {
        // putCache returns false only when a different object with the same describe() exists and
        // differsFrom reports no change. In that case the database write is skipped and the update
        // counts as successful.
        if (isCacheEnabled()) {
            if (!putCache(data, arGroup, true)) {
                return true;
            }
        }

        String sql = idGroupWhereClause();
        String[] args = {id, arGroup};
        // updateRow returns the number of rows changed, so an update that matches no row still
        // counts as success.
        return updateRow(data, sql, args) != FAILURE_CODE;
    }

    /**
     * The first argument is passed on as the cid to match, and the second becomes the cache bucket
     * key.
     */
    @Override
    public boolean removeByCid(String id, String cid) {
        return deleteByCid(id, cid) != FAILURE_CODE;
    }

    /** Deletes the rows whose {@code cid} equals {@code cid}. */
    protected synchronized int deleteByCid(String cid, String arGroup) {
        // arGroup plays no part in the SQL filter. It only picks the cache bucket from which the
        // entry whose describe() equals cid is removed.
        if (isCacheEnabled()) {
            removeFromCache(cid, arGroup);
        }
        String sql = cidWhereClause();
        String[] args = {cid};
        return deleteRows(sql, args);
    }

    /**
     * The second argument is the group: it is both the cache key and the ar_group value written to
     * the row, replacing any ar_group that toContentValues set. SQLiteDatabase.insert returns the
     * new row id or -1, and that value is compared with FAILURE_CODE.
     */
    @Override
    public synchronized boolean insertRecord(T data, String id) {
        if (isCacheEnabled()) {
            putCache(data, id, false);
        }

        ContentValues contentValues = toContentValues(data);
        contentValues.put(COL_AR_GROUP, id);
        try {
            return database.insert(tableName(), null, contentValues) != FAILURE_CODE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<T> listByCid(String cid) {
        // Served from the cache only when it is valid and non-empty. Buckets are keyed by cid
        // here, and a missing bucket falls through to the database.
        if (isCacheEnabled() && cacheValid && cache != null && cache.size() > 0 && cache.get(cid) != null) {
            return cache.get(cid);
        }
        // queryList returns null rather than an empty list when nothing matches. setCache then
        // discards the whole cache map, not just this bucket.
        List<T> data = queryByCid(cid);
        if (isCacheEnabled()) {
            setCache(data, cid);
        }
        return data;
    }

    /**
     * Uses the same cache short-cut as updateById, but rows are matched on map_id and ar_group;
     * saveRecord passes describe() as mapId.
     */
    @Override
    public boolean updateByMapGroup(T data, String mapId, String arGroup) {
        if (isCacheEnabled()) {
            if (!putCache(data, arGroup, true)) {
                return true;
            }
        }

        String sql = mapGroupWhereClause();
        String[] args = {mapId, arGroup};
        return updateRow(data, sql, args) != FAILURE_CODE;
    }

    /**
     * The group's bucket is evicted before the delete. deleteRows catches its own exceptions and
     * returns -1, which turns into false here.
     */
    @Override
    public boolean removeByArGroup(String arGroup) {
        if (isCacheEnabled()) {
            clearCacheGroup(arGroup);
        }

        try {
            String sql = arGroupWhereClause();
            String[] args = {arGroup};
            return deleteRows(sql, args) != FAILURE_CODE;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Besides a non-negative count, this can return -1 (FAILURE_CODE) when the count query throws
     * or yields no cursor.
     */
    @Override
    public int countByArGroup(String arGroup) {
        return countGroupRows(arGroup);
    }

    /**
     * Returns the row count from SQLiteDatabase.delete, 0 when nothing matched, and -1 only when
     * delete threw.
     */
    protected synchronized int deleteRows(String sql, String[] args) {
        try {
            return database.delete(tableName(), sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FAILURE_CODE;
    }

    /**
     * Builds raw SQL such as "select count(*) from <table> where ar_group = ?". A null sql counts
     * every row, and args must match the placeholders in sql.
     */
    protected synchronized int countRows(String sql, String[] args) {
        Cursor cursor = null;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("select count(*)").append(" from ").append(tableName());

            if (sql != null) {
                builder.append(" where ");
                builder.append(sql);
            }

            cursor = this.database.rawQuery(builder.toString(), args);
            if (cursor == null) {
                return FAILURE_CODE;
            }
            cursor.moveToFirst();
            int count = 0;
            // A count(*) query without GROUP BY yields exactly one row; the guard only leaves
            // count at 0 if the cursor is unexpectedly empty.
            if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                count = cursor.getInt(0);
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception cause) {
                    cause.printStackTrace();
                }
            }
        }
        return FAILURE_CODE;
    }

    /**
     * Upsert keyed on describe(). When a row whose map_id equals describe() exists in arGroup, it
     * is updated through updateByMapGroup; otherwise a new row is inserted. A null or empty
     * describe() is logged and rejected.
     */
    @Override
    public boolean saveRecord(T data, String arGroup) {
        if (TextUtils.isEmpty(data.describe())) {
            Logger.error(TAG, "insert db normal event data must hava pid");
            return false;
        }

        T local = findRecord(data.describe(), arGroup);
        if (local != null) {
            return updateByMapGroup(data, data.describe(), arGroup);
        }
        return insertRecord(data, arGroup);
    }

    /**
     * The delete matches describe() against the id column, whereas saveRecord matches describe()
     * against map_id.
     */
    @Override
    public boolean removeRecord(T data, String arGroup) {
        return deleteById(data.describe(), arGroup) != FAILURE_CODE;
    }

    /**
     * Works like saveRecord but looks the record up by id and ar_group through getRecord, which
     * may answer from the cache, and then updates it with updateById.
     */
    @Override
    public boolean saveByCid(T data, String arGroup) {
        if (TextUtils.isEmpty(data.describe())) {
            Logger.error(TAG, "insert db normal event data must have cid");
            return false;
        }

        T local = getRecord(data.describe(), arGroup);
        if (local != null) {
            return updateById(data, data.describe(), arGroup);
        }
        return insertRecord(data, arGroup);
    }

    /**
     * Scans the bucket linearly, comparing key with describe(). It returns the cached object
     * itself, and gives null for an empty cache or a missing bucket.
     */
    private T findCached(String key, String mapId) {
        if (null == cache || cache.size() <= 0) {
            return null;
        }
        List<T> cachedList = cache.get(mapId);

        if (cachedList == null) {
            return null;
        }

        for (T cached : cachedList) {
            if (cached.describe().equals(key)) {
                return cached;
            }
        }
        return null;
    }

    /**
     * Upserts {@code data} into the in-memory cache bucket keyed by {@code key}.
     *
     * @param differTest when {@code true}, only replace if
     *     {@link BaseRecord#differsFrom} reports a difference or data is the cached object itself.
     * @return {@code true} if the entry was written.
     */
    private synchronized boolean putCache(T data, String key, boolean differTest) {
        // The map and the bucket are created lazily, so the first write for a new key always
        // succeeds.
        if (cache == null) {
            cache = new HashMap<>();
        }

        List<T> cachedList = cache.get(key);
        if (cachedList == null) {
            cachedList = new ArrayList<>();
            cache.put(key, cachedList);
        }

        // Example: with bucket [A(p1), B(p2)] and data A'(p1) that differs, the bucket becomes
        // [A', B]. If differTest is true and differsFrom finds no change, the bucket stays as it
        // is and false is returned.
        for (T cached : cachedList) {
            if (cached.describe().equals(data.describe())) {
                if (differTest && cached != data) {
                    boolean differs = data.differsFrom(cached);
                    if (!differs) {
                        return false;
                    }
                }
                // Returning right after remove ends the for-each before its iterator is used
                // again, which avoids a ConcurrentModificationException.
                cachedList.remove(cached);
                // Replaced and new entries both go to index 0, so the bucket is ordered with the
                // most recently written entry first.
                cachedList.add(0, data);
                return true;
            }
        }

        cachedList.add(0, data);
        return true;
    }

    /**
     * A non-empty list is copied into a fresh ArrayList, so later changes to the caller's list do
     * not reach the cache. A null or empty list discards the whole map, including other keys'
     * buckets, and marks the cache invalid.
     */
    private void setCache(List<T> data, String key) {
        if (data != null && data.size() > 0) {
            ArrayList<T> cacheList = new ArrayList<>(data);
            if (cache == null) {
                cache = new HashMap<>();
            }
            cache.put(key, cacheList);
            cacheValid = true;
        } else {
            cache = null;
            cacheValid = false;
        }
    }

    /** Unconditionally replaces the cache bucket for {@code key}. */
    private synchronized void replaceCache(List<T> data, String key) {
        // Unlike setCache, an empty list is stored as an empty bucket and still marks the cache
        // valid. A null list throws from the ArrayList copy constructor.
        if (cache == null) {
            cache = new HashMap<>();
        }

        List<T> cachedList = new ArrayList<>(data);
        cache.put(key, cachedList);
        cacheValid = true;
    }

    /** Removes the entry whose {@link BaseRecord#describe()} equals {@code id}. */
    private synchronized void removeFromCache(String id, String arGroup) {
        // cacheValid is cleared on every path, even for an empty cache or a missing bucket, so
        // later list reads go back to the database.
        if (cache == null || cache.size() <= 0) {
            cacheValid = false;
            return;
        }

        List<T> cachedList = cache.get(arGroup);

        if (cachedList != null) {
            for (T cached : cachedList) {
                if (cached.describe().equals(id)) {
                    cachedList.remove(cached);
                    // break stops the for-each right after remove, before the iterator is advanced
                    // again.
                    break;
                }
            }
        }
        cacheValid = false;
    }

    /** Evicts the entire {@code arGroup} bucket from the cache. */
    private void clearCacheGroup(String arGroup) {
        // Only the named bucket is removed, and other groups keep their entries, but cacheValid is
        // still cleared for all of them.
        if (cache == null || cache.size() <= 0) {
            cacheValid = false;
            return;
        }
        cache.remove(arGroup);
        cacheValid = false;
    }

    /**
     * Multi-value lookup: returns the union of rows whose
     * {@code geo_key} is one of {@code geoKeys}, scoped to {@code sceneId}/{@code id}.
     */
    private synchronized List<T> querySceneIds(String sceneId, String id, String... geoKeys) {
        // Example: geoKeys {k1, k2} runs two queries with args {sceneId, id, k1} and {sceneId, id,
        // k2} and joins their rows in that order. Zero keys or an exception give null, while keys
        // that match nothing give an empty list.
        if (geoKeys.length <= 0) {
            return null;
        }

        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            for (String geoKey : geoKeys) {
                String sql = sceneWhereClause();
                String[] args = {sceneId, id, geoKey};
                // Each pass closes the previous cursor before the variable is reused; the finally
                // block closes the last one.
                if (cursor != null) {
                    cursor.close();
                }
                cursor = this.database.query(tableName(), null, sql, args, null, null, null);
                if ((null == cursor) || !cursor.moveToFirst()) {
                    continue;
                }
                do {
                    T data = fromCursor(cursor);
                    if (data != null) {
                        list.add(data);
                    }
                } while (cursor.moveToNext());
            }

            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private String sceneWhereClause() {
        // Placeholder order is scene_id, id, geo_key, which matches the args built in
        // querySceneIds.
        return COL_SCENE_ID + SQL_EQUALS + "?" + SQL_AND +
                COL_ID + SQL_EQUALS + "?" + SQL_AND +
                COL_GEO_KEY + SQL_EQUALS + "?";

    }

    /**
     * Shared by removeByArGroup, countGroupRows and queryByArGroup, each binding a single
     * {arGroup} argument.
     */
    private String arGroupWhereClause() {
        return COL_AR_GROUP + SQL_EQUALS + "?";

    }

    /**
     * Same shape as findByIdGroup but matched on map_id: only the first match is used, and errors
     * yield null.
     */
    synchronized T findByMapGroup(String mapId, String arGroup) {
        Cursor cursor = null;
        try {
            String sql = mapGroupWhereClause();
            String[] args = {mapId, arGroup};
            cursor = this.database.query(tableName(), null, sql, args, null, null, null);
            if ((null == cursor) || !cursor.moveToFirst()) {
                return null;
            }
            return fromCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Inserts every record of {@code list} under {@code arGroup} in one
     * transaction and, when caching is on, drops the cache bucket for
     * {@code arGroup}. Returns {@code false} for empty input.
     */
    @Override
    public boolean saveAll(List<T> list, String arGroup) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        if (isCacheEnabled()) {
            // The rows are added to those the group already has, so the bucket is dropped before
            // the database write runs and the next read of the group queries the database.
            clearCacheGroup(arGroup);
        }
        try {
            database.beginTransaction();
            for (T data : list) {
                ContentValues contentValues = toContentValues(data);
                contentValues.put(COL_AR_GROUP, arGroup);
                database.insert(tableName(), null, contentValues);
            }
            // Without this call, endTransaction in the finally block rolls back the whole batch,
            // which is what happens when any insert throws.
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return false;
    }

    /**
     * Returns the count of changed rows from SQLiteDatabase.update, 0 when none match, and -1 only
     * for null ContentValues or an exception. Unlike insertRecord, ar_group is not added to the
     * values here.
     */
    private synchronized int updateRow(T data, String sql, String[] args) {
        ContentValues contentValues = toContentValues(data);
        if (contentValues != null) {
            try {
                return database.update(tableName(), contentValues, sql, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return FAILURE_CODE;
    }

    protected synchronized int countGroupRows(String group) {
        return countRows(arGroupWhereClause(), new String[]{group});
    }

    /**
     * Runs the subclass DDL on the database passed in, not the held one. Only SQLException is
     * caught, and it is reported as false.
     */
    public boolean createTable(SQLiteDatabase database) {
        boolean success = true;
        try {
            String sql = createTableSql();
            database.execSQL(sql);
        } catch (SQLException e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Deletes every row of the table but leaves the in-memory cache and cacheValid unchanged.
     */
    @Override
    public boolean clearAll() {
        try {
            String data = "delete from " + tableName();
            database.execSQL(data);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * When the cache is enabled, valid and non-empty, the result is cache.get(key) with no
     * database query, which is null if key has no bucket. Otherwise rows are queried with key as
     * scene_id, mapId as id and ids as geo keys, and the result is stored under key.
     */
    @Override
    public List<T> queryByIds(String key, String mapId, String... ids) {
        if (!isCacheEnabled() || !cacheValid || cache == null || cache.size() <= 0) {
            List<T> list = querySceneIds(key, mapId, ids);
            if (isCacheEnabled()) {
                setCache(list, key);
            }
            return list;
        }
        return cache.get(key);
    }

    /**
     * Matches on map_id, not id, and always reads the database without consulting the cache.
     */
    @Override
    public T findRecord(String id, String arGroup) {
        return findByMapGroup(id, arGroup);
    }

    private String cidWhereClause() {
        return COL_CID + SQL_EQUALS + "?";
    }

    /**
     * Filters on cid alone, across every ar_group.
     */
    private synchronized List<T> queryByCid(String cid) {
        String sql = cidWhereClause();
        String[] selectionArgs = {cid};
        return queryList(null, sql, selectionArgs, null, null, null);
    }

    private synchronized List<T> queryByArGroup(String arGroup) {
        String sql = arGroupWhereClause();
        String[] selectionArgs = {arGroup};
        return queryList(null, sql, selectionArgs, null, null, null);
    }

    /**
     * Unlike queryByIds, a missing bucket for arGroup falls back to the database, and the loaded
     * rows then fill that bucket. Null means no rows or a query error.
     */
    @Override
    public List<T> getByArGroup(String arGroup) {
        if (!isCacheEnabled() || !cacheValid || cache == null || cache.size() <= 0 || cache.get(arGroup) == null) {
            List<T> list = queryByArGroup(arGroup);
            if (isCacheEnabled()) {
                setCache(list, arGroup);
            }
            return list;
        }
        return cache.get(arGroup);
    }

    private synchronized List<T> queryList(String[] columns, String sql, String[] args, String groupBy, String having
            , String order) {
        // Returns null both for zero rows and for an exception, never an empty list. Rows for
        // which fromCursor returns null are skipped.
        Cursor cursor = null;
        try {
            cursor = this.database.query(
                    tableName(), columns, sql, args, groupBy, having, order);
            if ((null == cursor) || !cursor.moveToFirst()) {
                return null;
            }
            List<T> list = new ArrayList<>();
            do {
                T data = fromCursor(cursor);
                if (data != null) {
                    list.add(data);
                }
            } while (cursor.moveToNext());
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
