/*
 * Serves five IM tables through content URIs: each URI path is registered in a UriMatcher under
 * its index in TABLES, and table() turns a URI back into that table name. query, insert, delete
 * and update each resolve the table first and then hand the call to BADataHelper.db(). The nested
 * classes publish each table's URI and column list; Message and GroupMSG share the MSG columns.
 */
package com.bellelin.basdk.databases;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Gives the screens read access to the IM database of the logged-in user (users, conversations,
 * one-to-one and group messages, memberships).
 */
public class BAProvider extends ContentProvider {

    public static final String AUTHORITY = "com.bellelin.basdk.provider";

    /**
     * The array index is each table's match code, and table() reads the name back by that index,
     * so the order of this array and the codes always agree.
     */
    private static final String[] TABLES = {"User", "Recent", "Message", "GroupMSG", "Relation"};
    /**
     * NO_MATCH is -1, which is why table() rejects codes below zero.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            MATCHER.addURI(AUTHORITY, TABLES[i], i);
        }
    }

    public static final class User {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/User");
        public static final String[] Projection = {"_id", "ID", "NAME", "PIC", "NOTE", "STATUS", "SSID", "MOBILE", "NAMESP", "NAMEALLSP"};
    }

    public static final class Recent {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/Recent");
        public static final String[] Projection = {"ID", "TYPE", "NAME", "DATE", "TOPDATE"};
    }

    private static final String[] MSG = {"ID", "FROMID", "FROMNAME", "SUBJECT", "BODY", "CONTENTTYPE", "DATE", "TYPE",
            "FLAG", "DIRECTION", "STATUS", "SSID", "ATTACHCOUNT", "ATTACHMENTS", "EXTDATA", "ISADMIN", "MSGEXTTYPE"};

    /**
     * Concatenates two column arrays: MSG has 17 names, so Message's projection has 20 and
     * GroupMSG's has 18.
     */
    private static String[] plus(String[] a, String... b) {
        String[] r = new String[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    public static final class Message {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/Message");
        public static final String[] Projection = plus(MSG, "TOID", "TONAME", "APPCODE");
    }

    public static final class GroupMSG {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/GroupMSG");
        public static final String[] Projection = plus(MSG, "GROUPID");
    }

    public static final class Relation {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/Relation");
        public static final String[] Projection = {"USERID", "PARENTID", "TYPE"};
    }

    @Override
    public boolean onCreate() {
        // No setup is done here; the database is fetched from BADataHelper on every call.
        return true;
    }

    /**
     * Only the exact paths registered above match, so a URI with an extra segment such as
     * .../Message/42 throws IllegalArgumentException like any unknown URI.
     */
    private static String table(Uri uri) {
        int match = MATCHER.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return TABLES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        BADataHelper.db();
        // Grouping and having are passed as null; a null projection is passed through unchanged.
        return BADataHelper.db().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Every table reports a directory type, for example
        // "vnd.android.cursor.dir/vnd.bellelin.Recent".
        return "vnd.android.cursor.dir/vnd.bellelin." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = BADataHelper.db().insert(table(uri), null, values);
        // The ID returned by insert is appended as a path segment, for example .../Message/42.
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return BADataHelper.db().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return BADataHelper.db().update(table(uri), values, selection, selectionArgs);
    }
}
