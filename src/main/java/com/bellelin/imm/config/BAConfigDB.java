/*
 * Defines the SQLite schema for the config database: tables for login servers, users and
 * per-account settings, each with a composite primary key. onCreate builds all three with CREATE
 * TABLE IF NOT EXISTS. onUpgrade drops them for databases older than version 3, then rebuilds
 * through onCreate. The nested classes hold the table names, column names and projections that
 * BAConfig uses in its queries.
 */
package com.bellelin.imm.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class BAConfigDB extends SQLiteOpenHelper {
    // DB
    private static final int DB_VERSION = 3;
    private static final String DB_NAME = "com_bellelin_im5_configDB.db";

    public BAConfigDB(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createServerSQL());
        db.execSQL(createUsersSQL());
        db.execSQL(createConfigSQL());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases from version 1 or 2 lose all stored servers, users and settings; at version 3
        // or later nothing is dropped and IF NOT EXISTS leaves the tables as they are.
        if (oldVersion < 3) {
            // DROP TABLE throws if a table is missing; the exception is swallowed so that onCreate
            // still runs.
            try {
                db.execSQL("DROP TABLE " + LoginServer.TableName);
                db.execSQL("DROP TABLE " + Users.TableName);
                db.execSQL("DROP TABLE " + Configs.TableName);
            } catch (Exception e) {
            }
        }
        onCreate(db);
    }

    /**
     * 创建LoginServer表的SQL语句
     */
    private String createServerSQL() {
        // Keyed by domain and address, so a replace with a new port overwrites the port of that
        // pair.
        return "CREATE TABLE IF NOT EXISTS " + LoginServer.TableName + "(" + LoginServer.DOMAIN + " TEXT," + LoginServer.ADDRESS + " TEXT," + LoginServer.PORT
                + " INTEGER," + "primary key (" + LoginServer.DOMAIN + "," + LoginServer.ADDRESS + "))";
    }

    /**
     * 创建Users表的SQL语句
     */
    private String createUsersSQL() {
        return "CREATE TABLE IF NOT EXISTS " + Users.TableName + "(" + Users.USERNAME + " TEXT," + Users.PASSWORD + " TEXT," + Users.DOMAIN + " TEXT,"
                + "primary key(" + Users.USERNAME + "," + Users.DOMAIN + "))";
    }

    /**
     * 创建Config表的SQL语句
     */
    private String createConfigSQL() {
        // Keyed by username and domain, one settings row per account; BAConfig's inserts do not
        // set _id.
        return "CREATE TABLE IF NOT EXISTS " + Configs.TableName + "(_id INTEGER," + Configs.USERNAME + " TEXT," + Configs.DOMAIN + " TEXT," + Configs.TEXTSIZE
                + " INTEGER," + "primary key (" + Configs.USERNAME + "," + Configs.DOMAIN + "))";
    }

    /**
     * BaseColumns adds the _ID constant, which Projection leaves out.
     */
    public static final class Configs implements BaseColumns {
        public static final String TableName = "Configs";

        public static final String DOMAIN = "DOMAIN";
        public static final String USERNAME = "USERNAME";
        public static final String TEXTSIZE = "TEXTSIZE";

        public static final String[] Projection = { USERNAME, DOMAIN, TEXTSIZE };
    }

    /**
     * 登录用户信息表
     */
    public static class Users {
        public static final String TableName = "Users";

        public static final String USERNAME = "USERNAME";
        public static final String PASSWORD = "PASSWORD";
        public static final String DOMAIN = "DOMAIN";

        public static final String[] Projection = { USERNAME, PASSWORD, DOMAIN };
    }

    public static class LoginServer {
        public static final String TableName = "LoginServer";

        public static final String DOMAIN = "DOMAIN";
        public static final String ADDRESS = "ADDRESS";
        public static final String PORT = "PORT";

        public static final String[] Projection = { DOMAIN, ADDRESS, PORT };
    }
}
