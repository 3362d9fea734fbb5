/*
 * Opens the app's SQLite database at schema version 7 and, on upgrade, adds any columns that
 * existing tables lack. onCreate builds nothing, so onUpgrade only alters tables that are already
 * there. tableExists looks a name up in sqlite_master, and columnExists reads a cursor's column
 * names. Each ALTER TABLE therefore runs only when its column is absent, and repeated upgrades
 * never add a column twice.
 */
package app.ofd.freetext.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.signature.SignatureTags;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Nothing is created here. A fresh database starts empty, and onUpgrade is not called for it.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper calls onUpgrade on the next open for any database stored at a version
        // below 7.
        super(context, "Foxit_Reader.db", null, 7);
    }

    /**
     * Returns false for a null database or name, or if the query throws. The name is trimmed, so "
     * cloudtask " matches cloudtask.
     */
    public synchronized boolean tableExists(SQLiteDatabase db, String tableName) {
        if (db == null) {
            return false;
        }
        if (tableName == null) {
            return false;
        }

        boolean isExist = false;
        Cursor cursor = null;
        try {
            // The name is bound as a parameter, and sqlite_master holds one row per table name, so
            // the count is 0 or 1.
            String sql = "select count(*) as CNT from sqlite_master where type ='table' and name = ?";
            cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    isExist = true;
                }
            }
        } catch (Exception e) {
            isExist = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * All column additions run inside one transaction. oldVersion and newVersion are never read,
     * so every upgrade applies the same checks whatever the starting version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.beginTransaction();
        if (tableExists(database, "cloudserver")) {
            boolean hasRefreshToken = columnExists(database, "cloudserver", "refreshtoken");
            if (!hasRefreshToken) {
                String addRefreshTokenSQL = "ALTER TABLE cloudserver ADD COLUMN refreshtoken TEXT";
                database.execSQL(addRefreshTokenSQL);
            }
            boolean hasUniqueId = columnExists(database, "cloudserver", "unique_id");
            if (!hasUniqueId) {
                String addRefreshTokenSQL = "ALTER TABLE cloudserver ADD COLUMN unique_id TEXT";
                database.execSQL(addRefreshTokenSQL);
            }
        }
        if (tableExists(database, "cloudtask")) {
            boolean hasRefreshToken = columnExists(database, "cloudtask", "refreshtoken");
            if (!hasRefreshToken) {
                String addRefreshTokenSQL = "ALTER TABLE cloudtask ADD COLUMN refreshtoken TEXT";
                database.execSQL(addRefreshTokenSQL);
            }
            boolean hasUniqueId = columnExists(database, "cloudtask", "unique_id");
            if (!hasUniqueId) {
                String addUniqueIdSQL = "ALTER TABLE cloudtask ADD COLUMN unique_id TEXT";
                database.execSQL(addUniqueIdSQL);
            }
            boolean hasTag = columnExists(database, "cloudtask", "eTag");
            if (!hasTag) {
                String addTagSQL = "ALTER TABLE cloudtask ADD COLUMN eTag TEXT";
                database.execSQL(addTagSQL);
            }

            boolean hasIsFinish = columnExists(database, "cloudtask", "isFinish");
            if (!hasIsFinish) {
                String addIsFinishSQL = "ALTER TABLE cloudtask ADD COLUMN isFinish INTEGER";
                database.execSQL(addIsFinishSQL);
            }
        }
        // The signature table's name comes from SignatureTags.moduleTag() at run time, so it is
        // concatenated into the SQL text.
        if (tableExists(database, SignatureTags.moduleTag())) {
            boolean hasFile = columnExists(database, SignatureTags.moduleTag(), "_sg_dsgPath");
            if (!hasFile) {
                String addDesTimeSql = "ALTER TABLE " + SignatureTags.moduleTag() + " ADD COLUMN _sg_dsgPath VARCHAR";
                database.execSQL(addDesTimeSql);
            }
        }
        // Marking the transaction successful before ending it commits the added columns.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Runs a select over the whole table only to read the cursor's column names. getColumnIndex
     * gives -1 when the column is absent.
     */
    public synchronized boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        if (db == null) {
            return false;
        }
        boolean isExist = false;
        Cursor cursor = db.rawQuery("select * from " + tableName, null);
        if (cursor.getColumnIndex(columnName) != -1) {
            isExist = true;
        }
        cursor.close();
        return isExist;
    }
}
