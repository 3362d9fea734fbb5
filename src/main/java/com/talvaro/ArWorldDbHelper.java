/*
 * Owns one SQLite database holding three table wrappers (scenes, anchors, resources) and opens it
 * lazily. The constructor and each getter call initDatabase until it succeeds. Opening may first
 * run onUpgrade or onDowngrade, which drop the three tables, delete the current save group's data
 * directory and recreate the tables. The initialized flag is the shared state: clearData does
 * nothing while it is false, and closeDatabase resets it so the next getter reopens the database
 * and builds fresh wrappers.
 */
package com.talvaro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class ArWorldDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "InsightArWorld.db";
    private final Context appContext;
    private ArDatabase sceneTable;
    private LandmarkDataTable anchorTable;
    private ArMaterialTable resourceTable;
    /**
     * True only after an open has succeeded; the getters check it to retry opening, so a failed
     * open in the constructor is retried on the first table access.
     */
    private boolean initialized;

    ArWorldDbHelper(Context context, int dbVersion) {
        super(context, DB_NAME, null, dbVersion);
        this.appContext = context;
        initDatabase();
    }

    private void clearTables(SQLiteDatabase db) {
        ArDatabase.dropTable(db);
        LandmarkDataTable.dropTable(db);
        ArMaterialTable.dropTable(db);
        // Files in the data directory of the save group configured at this moment are deleted
        // along with the tables, so stored rows and files are reset together.
        FileUtils.deleteDirectory(getDataDirPath());
        initialized = false;
    }

    private String getDataDirPath() {
        String group = ArSdkConfig.getInstance().getSaveGroup();
        return FileUtils.getDataDir(appContext) + File.separator + group + File.separator;
    }

    /**
     * Each call replaces all three wrappers with new ones bound to db and calls createTable on
     * each, so this runs again on every successful open.
     */
    private void initTables(SQLiteDatabase db) {
        (sceneTable = new ArDatabase(db)).createTable(db);
        (anchorTable = new LandmarkDataTable(db)).createTable(db);
        (resourceTable = new ArMaterialTable(db)).createTable(db);
    }

    public void clearData() {
        if (!initialized) {
            return;
        }
        sceneTable.clearAll();
        resourceTable.clearAll();
        anchorTable.clearAll();
    }

    /**
     * Left empty because initDatabase creates the tables through initTables right after
     * getWritableDatabase returns, for new and existing files alike.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            clearTables(db);
            initTables(db);
            initialized = true;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            clearTables(db);
            initTables(db);
            initialized = true;
        }
    }

    LandmarkDataTable getAnchorTable() {
        if (!initialized) {
            initDatabase();
        }
        return anchorTable;
    }

    ArMaterialTable getResourceTable() {
        if (!initialized) {
            initDatabase();
        }
        return resourceTable;
    }

    ArDatabase getSceneTable() {
        if (!initialized) {
            initDatabase();
        }
        return sceneTable;
    }

    /**
     * Does nothing unless open; the held wrappers still refer to the closed database until a
     * getter reopens it and replaces them.
     */
    public void closeDatabase() {
        if (initialized) {
            close();
            initialized = false;
        }
    }

    private void initDatabase() {
        if (initialized) {
            return;
        }

        try {
            // When the stored version differs this first runs onUpgrade or onDowngrade, which
            // already rebuild the tables; initTables below then replaces the wrappers once more.
            SQLiteDatabase db = this.getWritableDatabase();
            //通过这个判断，某些DB出错或者版本问题时，判断标签也重新置为false
            initialized = true;
            initTables(db);
        } catch (Exception e) {
            // Any failure while opening or creating tables leaves the flag false, so getters retry
            // and can return null wrappers if opening never succeeded.
            initialized = false;
        }
    }
}
