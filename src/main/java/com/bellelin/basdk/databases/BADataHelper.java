/*
 * Stores the logged-in user's IM data in one SQLite database and reads it back. The data covers
 * the organisation, friends, groups and their members, one-to-one and group messages, attachments,
 * conversations, meetings, favourites and friend invitations. All state is static (helper, dbName,
 * appContext), so every instance and every static method shares one open database, and open
 * switches files by closing the old helper. Most public methods take a Context and reach the
 * database through db(context), which opens the last-named file when nothing is open; the private
 * query helpers call db() and throw unless a database is already open. The bulk saves delete the
 * old rows and insert the new ones inside a transaction. The Relation table holds both department
 * membership (TYPE=1) and friend groupings (TYPE=2). Readers turn cursor rows into data objects by
 * looking up columns by name.
 */
package com.bellelin.basdk.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.basdk.data.BAFriendInvitation;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BARelation;
import com.bellelin.basdk.data.BAUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The IM's local database: organisation, friends, groups, conversations, messages and their
 * attachments of the logged-in user. One database file per user; the service opens the user's
 * file at login ({@link #useDatabase}), {@code new BADataHelper(context)} opens the last one named.
 */
public class BADataHelper {

    /**
     * Used when useDatabase gets a null or empty name, and as the file name before any name has
     * been set.
     */
    private static final String DEFAULT_DB = "ba_im.db";
    /**
     * The name of the file the current helper opened. The constructor and db(context) reopen this
     * name, so after a useDatabase call they keep to that user's file.
     */
    private static String dbName = DEFAULT_DB;
    /**
     * Stays null until the first open; while it is null, db() throws IllegalStateException.
     */
    private static BADBOpenHelper helper;
    /**
     * Holds the application context rather than the caller's, so this static field does not keep
     * an Activity alive.
     */
    private static Context appContext;

    /**
     * Creates no state of its own; the constructor only makes sure the current database is open,
     * and all methods are static.
     */
    public BADataHelper(Context context) {
        open(context, dbName);
    }

    /** opens (creating if needed) the database of the given name and makes it the current one */
    public static synchronized void useDatabase(Context context, String name) {
        open(context, TextUtils.isEmpty(name) ? DEFAULT_DB : name);
    }

    /**
     * Does nothing more when the same name is already open, so repeated calls are cheap. It still
     * stores the application context first. When the name differs, it closes the old helper before
     * replacing it, so only one helper is ever held.
     */
    private static synchronized void open(Context context, String name) {
        appContext = context.getApplicationContext();
        if (helper != null && name.equals(dbName)) {
            return;
        }
        if (helper != null) {
            helper.close();
        }
        dbName = name;
        helper = new BADBOpenHelper(appContext, name);
    }

    /**
     * Fetches the writable database from the helper on every call instead of caching it, so a
     * database switch made by open is picked up straight away.
     */
    static synchronized SQLiteDatabase db() {
        if (helper == null) {
            throw new IllegalStateException("BADataHelper not opened");
        }
        return helper.getWritableDatabase();
    }

    /**
     * Opens the last-named file on demand when a Context is given. With a null context and nothing
     * open, it falls through to db(), which throws.
     */
    private static SQLiteDatabase db(Context context) {
        if (helper == null && context != null) {
            open(context, dbName);
        }
        return db();
    }

    // ---------------------------------------------------------------- organisation and users

    /** stores the whole organisation the server sent (replacing the old one) */
    public static void saveOrganization(Context context, List<BAOrganize> orgs, List<BAUser> users, List<BARelation> relations) {
        // Runs as one transaction. If any insert throws, endTransaction runs without
        // setTransactionSuccessful and everything rolls back, so the old organisation stays
        // intact. The User table is not cleared: users missing from the new list keep their rows,
        // and the others are overwritten.
        SQLiteDatabase db = db(context);
        db.beginTransaction();
        try {
            db.delete("Org", null, null);
            // Only department relations are removed; friend relations (TYPE=2) survive an
            // organisation refresh.
            db.delete("Relation", "TYPE=1", null);
            for (BAOrganize o : orgs) {
                ContentValues v = new ContentValues();
                v.put("ID", o.getID());
                v.put("NAME", o.getName());
                v.put("PARENTID", o.getParentID());
                v.put("IDX", o.getIndex());
                v.put("SSID", o.getSsid());
                // CONFLICT_REPLACE deletes any row that clashes on a unique key and inserts the
                // new one, so a department sent again replaces its old row.
                db.insertWithOnConflict("Org", null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
            for (BAUser u : users) {
                saveUser(db, u);
            }
            for (BARelation r : relations) {
                saveRelation(db, r);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Shared by the organisation and friend saves; the TYPE taken from the relation decides which
     * of the two lists the row belongs to.
     */
    private static void saveRelation(SQLiteDatabase db, BARelation r) {
        ContentValues v = new ContentValues();
        v.put("USERID", r.getUserID());
        v.put("PARENTID", r.getParentID());
        v.put("TYPE", r.getType());
        db.insertWithOnConflict("Relation", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Writes the user ID into both _id and ID. With CONFLICT_REPLACE the whole row is replaced,
     * not merged, so every column comes from this object and any field that is null or 0 on it
     * becomes null or 0 in the table.
     */
    private static void saveUser(SQLiteDatabase db, BAUser u) {
        ContentValues v = new ContentValues();
        v.put("_id", u.getID());
        v.put("ID", u.getID());
        v.put("NAME", u.getName());
        v.put("LOGINNAME", u.getLoginName());
        v.put("PIC", u.getPic());
        v.put("NOTE", u.getNote());
        v.put("STATUS", u.getStatus());
        v.put("SSID", u.getSsid());
        v.put("SEX", u.getSex());
        v.put("BIRTHDAY", u.getBirthday());
        v.put("DEPARTMENT", u.getDepartment());
        v.put("EMAIL", u.getEmail());
        v.put("JOB", u.getJob());
        v.put("JOBNUM", u.getJobNum());
        v.put("LASTOFFDATE", u.getLastOffDate());
        v.put("LEVEL", u.getLevel());
        v.put("MOBILE", u.getMobile());
        v.put("NAMESP", u.getNameSP());
        v.put("NAMEALLSP", u.getNameAllSP());
        v.put("OPHONE", u.getOPhone());
        v.put("ROOMNUM", u.getRoomNum());
        v.put("IDX", u.getIndex());
        db.insertWithOnConflict("User", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** stores (or replaces) one user's information */
    public static void updateUserInfo(Context context, BAUser user) {
        // Replaces the whole row the same way, so a BAUser filled in only partly wipes the columns
        // it leaves empty.
        saveUser(db(context), user);
    }

    public static void updateUserStatus(Context context, String userID, int status) {
        ContentValues v = new ContentValues();
        v.put("STATUS", status);
        // Changes only STATUS. A user with no row is not inserted; update simply affects 0 rows.
        db(context).update("User", v, "ID=?", new String[]{userID});
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so every
     * query fed to this method must select all User columns (SELECT * or u.*).
     */
    private static BAUser initUserByCur(Cursor c) {
        BAUser u = new BAUser();
        u.setID(c.getString(c.getColumnIndexOrThrow("ID")));
        u.setName(c.getString(c.getColumnIndexOrThrow("NAME")));
        u.setLoginName(c.getString(c.getColumnIndexOrThrow("LOGINNAME")));
        u.setPic(c.getString(c.getColumnIndexOrThrow("PIC")));
        u.setNote(c.getString(c.getColumnIndexOrThrow("NOTE")));
        u.setStatus(c.getInt(c.getColumnIndexOrThrow("STATUS")));
        u.setSsid(c.getString(c.getColumnIndexOrThrow("SSID")));
        u.setSex(c.getString(c.getColumnIndexOrThrow("SEX")));
        u.setBirthday(c.getLong(c.getColumnIndexOrThrow("BIRTHDAY")));
        u.setDepartment(c.getString(c.getColumnIndexOrThrow("DEPARTMENT")));
        u.setEmail(c.getString(c.getColumnIndexOrThrow("EMAIL")));
        u.setJob(c.getString(c.getColumnIndexOrThrow("JOB")));
        u.setJobNum(c.getString(c.getColumnIndexOrThrow("JOBNUM")));
        u.setLastOffDate(c.getString(c.getColumnIndexOrThrow("LASTOFFDATE")));
        u.setLevel(c.getInt(c.getColumnIndexOrThrow("LEVEL")));
        u.setMobile(c.getString(c.getColumnIndexOrThrow("MOBILE")));
        u.setNameSP(c.getString(c.getColumnIndexOrThrow("NAMESP")));
        u.setNameAllSP(c.getString(c.getColumnIndexOrThrow("NAMEALLSP")));
        u.setOPhone(c.getString(c.getColumnIndexOrThrow("OPHONE")));
        u.setRoomNum(c.getString(c.getColumnIndexOrThrow("ROOMNUM")));
        u.setIndex(c.getInt(c.getColumnIndexOrThrow("IDX")));
        return u;
    }

    /**
     * Calls db() with no Context, so public callers first call db(context) to make sure a database
     * is open.
     */
    private static List<BAUser> queryUsers(String sql, String[] args) {
        List<BAUser> list = new ArrayList<>();
        try (Cursor c = db().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                list.add(initUserByCur(c));
            }
        }
        return list;
    }

    public static BAUser getUserByID(Context context, String userID) {
        // Returns early because a null selection argument would be rejected when SQLite binds it.
        if (userID == null) {
            return null;
        }
        // Called only to open the database with the context; queryUsers goes through db(), which
        // would throw otherwise.
        db(context);
        List<BAUser> list = queryUsers("SELECT * FROM User WHERE ID=?", new String[]{userID});
        return list.isEmpty() ? null : list.get(0);
    }

    /** the users of a department, in the order the server gave */
    public static List<BAUser> getUsersByParentID(Context context, String orgID) {
        db(context);
        // Joins the department relations to User, so a relation whose user has no row adds
        // nothing. Users are ordered by IDX and then by NAME among equal IDX.
        return queryUsers("SELECT u.* FROM User u JOIN Relation r ON r.USERID=u.ID WHERE r.TYPE=1 AND r.PARENTID=? ORDER BY u.IDX, u.NAME",
                new String[]{orgID});
    }

    public static int getUserCountByOrgID(Context context, String orgID) {
        // Counts relation rows, not joined users, so a member whose User row is missing still
        // counts; the result can exceed getUsersByParentID's size.
        try (Cursor c = db(context).rawQuery("SELECT COUNT(*) FROM Relation WHERE TYPE=1 AND PARENTID=?", new String[]{orgID})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /**
     * Like queryUsers, this needs an already open database because it calls db().
     */
    private static List<BAOrganize> queryOrgs(String sql, String[] args) {
        List<BAOrganize> list = new ArrayList<>();
        try (Cursor c = db().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                BAOrganize o = new BAOrganize();
                o.setID(c.getString(c.getColumnIndexOrThrow("ID")));
                o.setName(c.getString(c.getColumnIndexOrThrow("NAME")));
                o.setParentID(c.getString(c.getColumnIndexOrThrow("PARENTID")));
                o.setIndex(c.getInt(c.getColumnIndexOrThrow("IDX")));
                o.setSsid(c.getString(c.getColumnIndexOrThrow("SSID")));
                list.add(o);
            }
        }
        return list;
    }

    public static BAOrganize getOrgByOrgID(Context context, String orgID) {
        db(context);
        List<BAOrganize> list = queryOrgs("SELECT * FROM Org WHERE ID=?", new String[]{orgID});
        return list.isEmpty() ? null : list.get(0);
    }

    public static List<BAOrganize> getOrgByParentID(Context context, String parentID) {
        db(context);
        // Departments with the same IDX are ordered by NAME.
        return queryOrgs("SELECT * FROM Org WHERE PARENTID=? ORDER BY IDX, NAME", new String[]{parentID});
    }

    public static List<BAOrganize> getOrgsByUserID(Context context, String userID) {
        db(context);
        // Returns one entry for each department relation of the user, so a user placed in several
        // departments gets several organisations back.
        return queryOrgs("SELECT o.* FROM Org o JOIN Relation r ON r.PARENTID=o.ID WHERE r.TYPE=1 AND r.USERID=?", new String[]{userID});
    }

    // ---------------------------------------------------------------- friends

    /** stores the friend groupings and who is in which (replacing the old ones) */
    public static void saveFriends(Context context, List<BAFriendGrouping> groupings, List<BARelation> relations) {
        // Runs in a transaction like saveOrganization, but it writes no User rows. Friends appear
        // in the join queries only when their users are already stored through the organisation
        // save or updateUserInfo.
        SQLiteDatabase db = db(context);
        db.beginTransaction();
        try {
            db.delete("Grouping", null, null);
            db.delete("Relation", "TYPE=2", null);
            for (BAFriendGrouping g : groupings) {
                ContentValues v = new ContentValues();
                v.put("ID", g.getID());
                v.put("NAME", g.getName());
                db.insertWithOnConflict("Grouping", null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
            for (BARelation r : relations) {
                saveRelation(db, r);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static List<BAFriendGrouping> getFriendGroupings(Context context) {
        List<BAFriendGrouping> list = new ArrayList<>();
        // The indexes 0 and 1 follow the SELECT list order ID, NAME.
        try (Cursor c = db(context).rawQuery("SELECT ID, NAME FROM Grouping ORDER BY NAME", null)) {
            while (c.moveToNext()) {
                BAFriendGrouping g = new BAFriendGrouping();
                g.setID(c.getString(0));
                g.setName(c.getString(1));
                list.add(g);
            }
        }
        return list;
    }

    /** the friends in a grouping; all friends for an empty grouping ID */
    public static List<BAUser> getFriendsByGroupingID(Context context, String groupingID) {
        db(context);
        if (TextUtils.isEmpty(groupingID)) {
            // DISTINCT is needed here: a friend in two groupings has two TYPE=2 relation rows, and
            // without it the join would list that friend twice.
            return queryUsers("SELECT DISTINCT u.* FROM User u JOIN Relation r ON r.USERID=u.ID WHERE r.TYPE=2 ORDER BY u.NAME", null);
        }
        return queryUsers("SELECT u.* FROM User u JOIN Relation r ON r.USERID=u.ID WHERE r.TYPE=2 AND r.PARENTID=? ORDER BY u.NAME",
                new String[]{groupingID});
    }

    /** friends (of a grouping, or all for null/"") whose name or pinyin contains the text */
    public static List<BAUser> getFriendsByGroupingID(Context context, String groupingID, String text) {
        db(context);
        // The text is wrapped in wildcards; for example "li" gives "%li%", which matches "li"
        // anywhere in NAME, NAMESP or NAMEALLSP. SQLite's LIKE ignores case for ASCII letters.
        String like = "%" + text + "%";
        if (TextUtils.isEmpty(groupingID)) {
            return queryUsers("SELECT DISTINCT u.* FROM User u JOIN Relation r ON r.USERID=u.ID WHERE r.TYPE=2"
                    + " AND (u.NAME LIKE ? OR u.NAMESP LIKE ? OR u.NAMEALLSP LIKE ?) ORDER BY u.NAME", new String[]{like, like, like});
        }
        return queryUsers("SELECT u.* FROM User u JOIN Relation r ON r.USERID=u.ID WHERE r.TYPE=2 AND r.PARENTID=?"
                + " AND (u.NAME LIKE ? OR u.NAMESP LIKE ? OR u.NAMEALLSP LIKE ?) ORDER BY u.NAME", new String[]{groupingID, like, like, like});
    }

    public static List<BAFriendGrouping> getGroupingsByUserID(Context context, String userID) {
        List<BAFriendGrouping> list = new ArrayList<>();
        // Lists every grouping the user belongs to as a friend; it is empty when the user is not a
        // friend.
        try (Cursor c = db(context).rawQuery("SELECT g.ID, g.NAME FROM Grouping g JOIN Relation r ON r.PARENTID=g.ID"
                + " WHERE r.TYPE=2 AND r.USERID=?", new String[]{userID})) {
            while (c.moveToNext()) {
                BAFriendGrouping g = new BAFriendGrouping();
                g.setID(c.getString(0));
                g.setName(c.getString(1));
                list.add(g);
            }
        }
        return list;
    }

    public static boolean isFriend(Context context, String userID) {
        // Checks only that a TYPE=2 relation exists, whatever grouping it names; moveToFirst is
        // true on the first matching row.
        try (Cursor c = db(context).rawQuery("SELECT 1 FROM Relation WHERE TYPE=2 AND USERID=?", new String[]{userID})) {
            return c.moveToFirst();
        }
    }

    // ---------------------------------------------------------------- groups

    /** stores the groups and discussions the user is in (replacing the old list) */
    public static void saveGroups(Context context, List<BAGroup> groups) {
        // Only Groups is cleared, not GroupMember, so member lists stored earlier survive a
        // refresh of the group list.
        SQLiteDatabase db = db(context);
        db.beginTransaction();
        try {
            db.delete("Groups", null, null);
            for (BAGroup g : groups) {
                saveGroup(db, g);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces the whole row, so USERCOUNT comes from the object and may differ from the
     * GroupMember rows until saveGroupMembers, addGroupMembers or removeGroupMembers sets it
     * again.
     */
    private static void saveGroup(SQLiteDatabase db, BAGroup g) {
        ContentValues v = new ContentValues();
        v.put("ID", g.getID());
        v.put("NAME", g.getName());
        // The object's desc value goes to the DESCR column, and queryGroups reads it back from
        // there.
        v.put("DESCR", g.getDesc());
        v.put("NOTE", g.getNote());
        v.put("OWNERID", g.getOwnerID());
        v.put("PIC", g.getPic());
        v.put("SSID", g.getSsid());
        v.put("TYPE", g.getType());
        v.put("USERCOUNT", g.getUserCount());
        v.put("IDX", g.getIndex());
        db.insertWithOnConflict("Groups", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void updateGroupInfo(Context context, BAGroup group) {
        saveGroup(db(context), group);
    }

    public static void deleteGroup(Context context, String groupID) {
        // Removes the group's member rows as well. The second call can use db() because
        // db(context) has just opened the database, and the two deletes are not wrapped in a
        // transaction.
        db(context).delete("Groups", "ID=?", new String[]{groupID});
        db().delete("GroupMember", "GROUPID=?", new String[]{groupID});
    }

    private static List<BAGroup> queryGroups(String sql, String[] args) {
        List<BAGroup> list = new ArrayList<>();
        try (Cursor c = db().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                BAGroup g = new BAGroup();
                g.setID(c.getString(c.getColumnIndexOrThrow("ID")));
                g.setName(c.getString(c.getColumnIndexOrThrow("NAME")));
                g.setDesc(c.getString(c.getColumnIndexOrThrow("DESCR")));
                g.setNote(c.getString(c.getColumnIndexOrThrow("NOTE")));
                g.setOwnerID(c.getString(c.getColumnIndexOrThrow("OWNERID")));
                g.setPic(c.getString(c.getColumnIndexOrThrow("PIC")));
                g.setSsid(c.getString(c.getColumnIndexOrThrow("SSID")));
                g.setType(c.getInt(c.getColumnIndexOrThrow("TYPE")));
                g.setUserCount(c.getInt(c.getColumnIndexOrThrow("USERCOUNT")));
                g.setIndex(c.getInt(c.getColumnIndexOrThrow("IDX")));
                list.add(g);
            }
        }
        return list;
    }

    public static BAGroup getGroupByID(Context context, String groupID) {
        db(context);
        List<BAGroup> list = queryGroups("SELECT * FROM Groups WHERE ID=?", new String[]{groupID});
        return list.isEmpty() ? null : list.get(0);
    }

    /** all groups and discussions, by name */
    public static List<BAGroup> getGroups(Context context) {
        // Sorts by IDX first; NAME only orders groups that share an IDX.
        db(context);
        return queryGroups("SELECT * FROM Groups ORDER BY IDX, NAME", null);
    }

    /** replaces the member list of a group (managers given by ID, the nicknames by user ID) */
    public static void saveGroupMembers(Context context, String groupID, List<String> userIDs, List<String> managerIDs, Map<String, String> nicks) {
        // nicks must not be null, because get is called on it for every member. managerIDs may be
        // null, which means no member is marked as manager. A member missing from nicks gets a
        // null NICKNAME.
        SQLiteDatabase db = db(context);
        db.beginTransaction();
        try {
            db.delete("GroupMember", "GROUPID=?", new String[]{groupID});
            for (String id : userIDs) {
                ContentValues v = new ContentValues();
                v.put("GROUPID", groupID);
                v.put("USERID", id);
                v.put("MANAGER", managerIDs != null && managerIDs.contains(id) ? 1 : 0);
                v.put("NICKNAME", nicks.get(id));
                db.insertWithOnConflict("GroupMember", null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
            ContentValues count = new ContentValues();
            // Takes the count from the list passed in, not from the table. Update changes nothing
            // when the group has no row in Groups.
            count.put("USERCOUNT", userIDs.size());
            db.update("Groups", count, "ID=?", new String[]{groupID});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** the members of a group, with their user information where the organisation has it */
    public static List<BAUser> getGroupMembers(Context context, String groupID) {
        List<BAUser> list = new ArrayList<>();
        try (Cursor c = db(context).rawQuery("SELECT USERID FROM GroupMember WHERE GROUPID=?", new String[]{groupID})) {
            while (c.moveToNext()) {
                // Runs one extra query per member while the outer cursor is still open. A member
                // with no User row is returned as a bare BAUser that carries only the ID.
                BAUser u = getUserByID(context, c.getString(0));
                if (u == null) {
                    u = new BAUser();
                    u.setID(c.getString(0));
                }
                list.add(u);
            }
        }
        return list;
    }

    /** "1" when the user manages the group, else "0" */
    public static String isGroupManager(Context context, String groupID, String userID) {
        try (Cursor c = db(context).rawQuery("SELECT MANAGER FROM GroupMember WHERE GROUPID=? AND USERID=?", new String[]{groupID, userID})) {
            // Returns "1" only when a member row exists and its MANAGER is 1, so a user who is not
            // a member gets "0".
            return c.moveToFirst() && c.getInt(0) == 1 ? "1" : "0";
        }
    }

    // ---------------------------------------------------------------- messages

    private static ContentValues msgValues(BAMessage m) {
        // Holds the columns that Message and GroupMSG share. insertNormalMsg and insertGMsg add
        // their own columns, and initMsgByCur reads the same set back, so both methods must change
        // together.
        ContentValues v = new ContentValues();
        v.put("ID", m.getId());
        v.put("FROMID", m.getFromID());
        v.put("FROMNAME", m.getFromName());
        v.put("SUBJECT", m.getSubject());
        v.put("BODY", m.getBody());
        v.put("CONTENTTYPE", m.getContentType());
        v.put("DATE", m.getDate(false));
        v.put("TYPE", m.getType());
        v.put("FLAG", m.getFlag());
        v.put("DIRECTION", m.getDirection());
        v.put("STATUS", m.getStatus());
        v.put("SSID", m.getSsid());
        v.put("ATTACHCOUNT", m.getAttachCount());
        v.put("ATTACHMENTS", m.getAttachments());
        v.put("EXTDATA", m.getExtData());
        v.put("ISADMIN", m.getIsadmin());
        v.put("MSGEXTTYPE", m.getMsgExtType());
        return v;
    }

    private static void initMsgByCur(BAMessage m, Cursor c) {
        m.setId(c.getString(c.getColumnIndexOrThrow("ID")));
        m.setFromID(c.getString(c.getColumnIndexOrThrow("FROMID")));
        m.setFromName(c.getString(c.getColumnIndexOrThrow("FROMNAME")));
        m.setSubject(c.getString(c.getColumnIndexOrThrow("SUBJECT")));
        m.setBody(c.getString(c.getColumnIndexOrThrow("BODY")));
        m.setContentType(c.getString(c.getColumnIndexOrThrow("CONTENTTYPE")));
        m.setDate(c.getLong(c.getColumnIndexOrThrow("DATE")));
        m.setType(c.getInt(c.getColumnIndexOrThrow("TYPE")));
        m.setFlag(c.getInt(c.getColumnIndexOrThrow("FLAG")));
        m.setDirection(c.getInt(c.getColumnIndexOrThrow("DIRECTION")));
        m.setStatus(c.getInt(c.getColumnIndexOrThrow("STATUS")));
        m.setSsid(c.getString(c.getColumnIndexOrThrow("SSID")));
        m.setAttachCount(c.getInt(c.getColumnIndexOrThrow("ATTACHCOUNT")));
        m.setAttachments(c.getString(c.getColumnIndexOrThrow("ATTACHMENTS")));
        m.setExtData(c.getString(c.getColumnIndexOrThrow("EXTDATA")));
        m.setIsadmin(c.getInt(c.getColumnIndexOrThrow("ISADMIN")));
        m.setMsgExtType(c.getString(c.getColumnIndexOrThrow("MSGEXTTYPE")));
    }

    public static void insertNormalMsg(Context context, BANormalMsg msg) {
        ContentValues v = msgValues(msg);
        v.put("TOID", msg.getReceivers());
        v.put("TONAME", msg.getRecNames());
        v.put("APPCODE", msg.getAppCode());
        // Replaces on conflict, so storing a message again, for example after a status change,
        // rewrites its whole row.
        db(context).insertWithOnConflict("Message", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void insertGMsg(Context context, BAGroupMsg msg) {
        ContentValues v = msgValues(msg);
        v.put("GROUPID", msg.getGroupID());
        db(context).insertWithOnConflict("GroupMSG", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** a one-to-one message from the row the cursor stands on (a Message projection) */
    public static BANormalMsg initNormalMsgByCur(Cursor c) {
        BANormalMsg m = new BANormalMsg();
        initMsgByCur(m, c);
        m.setReceivers(c.getString(c.getColumnIndexOrThrow("TOID")));
        m.setRecNames(c.getString(c.getColumnIndexOrThrow("TONAME")));
        m.setAppCode(c.getString(c.getColumnIndexOrThrow("APPCODE")));
        return m;
    }

    /** a group message from the row the cursor stands on (a GroupMSG projection) */
    public static BAGroupMsg initGroupMsgByCur(Cursor c) {
        BAGroupMsg m = new BAGroupMsg();
        initMsgByCur(m, c);
        m.setGroupID(c.getString(c.getColumnIndexOrThrow("GROUPID")));
        return m;
    }

    public static BANormalMsg getNormalMsgByID(Context context, String msgID) {
        try (Cursor c = db(context).rawQuery("SELECT * FROM Message WHERE ID=?", new String[]{msgID})) {
            // Builds from the first row only and returns null when no row matches.
            return c.moveToFirst() ? initNormalMsgByCur(c) : null;
        }
    }

    public static BAGroupMsg getGMsgByID(Context context, String msgID) {
        try (Cursor c = db(context).rawQuery("SELECT * FROM GroupMSG WHERE ID=?", new String[]{msgID})) {
            return c.moveToFirst() ? initGroupMsgByCur(c) : null;
        }
    }

    public static void updateNormalMsgStatus(Context context, String msgID, int status) {
        ContentValues v = new ContentValues();
        v.put("STATUS", status);
        db(context).update("Message", v, "ID=?", new String[]{msgID});
    }

    public static void updateGroupMsgStatus(Context context, String msgID, int status) {
        ContentValues v = new ContentValues();
        v.put("STATUS", status);
        db(context).update("GroupMSG", v, "ID=?", new String[]{msgID});
    }

    /** sets the date of a message (type 0 one-to-one, else group) */
    public static void updateMsgDate(Context context, String msgID, long date, int type) {
        ContentValues v = new ContentValues();
        v.put("DATE", date);
        // Any type other than 0 targets GroupMSG; for example, type 1 updates the group table.
        db(context).update(type == 0 ? "Message" : "GroupMSG", v, "ID=?", new String[]{msgID});
    }

    public static void deleteMsgs(Context context, List<BAMessage> msgs) {
        SQLiteDatabase db = db(context);
        for (BAMessage m : msgs) {
            // The table is chosen by the object's runtime class, and each message's attachments
            // are deleted by MSGID. Every delete stands on its own, with no transaction.
            db.delete(m instanceof BAGroupMsg ? "GroupMSG" : "Message", "ID=?", new String[]{m.getId()});
            db.delete("Attach", "MSGID=?", new String[]{m.getId()});
        }
    }

    /** one-to-one conversations whose messages contain the keyword: TOID, FROMID, _count, DATE */
    public static Cursor searchNormalMsg(String keyword) {
        // Groups hits by conversation partner: TOID for outgoing rows (DIRECTION=1) and FROMID
        // otherwise. For example, one message sent to B and one received from B form one row with
        // _count 2 and the later DATE. TOID and FROMID come from the newest matching row, as
        // SQLite does for bare columns beside a single MAX(). ORDER BY DATE sorts by the MAX
        // alias. This method uses db(), and the caller must close the cursor.
        return db().rawQuery("SELECT TOID, FROMID, COUNT(*) AS _count, MAX(DATE) AS DATE FROM Message"
                + " WHERE SUBJECT LIKE ? AND TYPE=0 GROUP BY CASE WHEN DIRECTION=1 THEN TOID ELSE FROMID END ORDER BY DATE DESC",
                new String[]{"%" + keyword + "%"});
    }

    /** groups whose messages contain the keyword: GROUPID, _count, DATE */
    public static Cursor searchGMsg(String keyword) {
        // Like searchNormalMsg, it returns an open cursor that the caller must close, and it needs
        // a database that is already open.
        return db().rawQuery("SELECT GROUPID, COUNT(*) AS _count, MAX(DATE) AS DATE FROM GroupMSG"
                + " WHERE SUBJECT LIKE ? GROUP BY GROUPID ORDER BY DATE DESC", new String[]{"%" + keyword + "%"});
    }

    // ---------------------------------------------------------------- attachments

    public static void insertAttach(Context context, BAAttach attach) {
        ContentValues v = new ContentValues();
        v.put("ID", attach.getId());
        v.put("MSGID", attach.getMsgID());
        v.put("MSGTYPE", attach.getMsgType());
        v.put("NAME", attach.getName());
        v.put("PATH", attach.getPath());
        v.put("SIZE", attach.getSize());
        v.put("STATUS", attach.getStatus());
        v.put("TYPE", attach.getType());
        v.put("FSHOST", attach.getFsHost());
        v.put("EXTRADATA", attach.getExtraData());
        // Uses plain insert, not a replace. Storing the same attachment again either adds another
        // row or, when a unique key rejects it, returns -1 with nothing stored.
        db(context).insert("Attach", null, v);
    }

    private static BAAttach initAttachByCur(Cursor c) {
        BAAttach a = new BAAttach();
        a.setId(c.getString(c.getColumnIndexOrThrow("ID")));
        a.setMsgID(c.getString(c.getColumnIndexOrThrow("MSGID")));
        a.setMsgType(c.getInt(c.getColumnIndexOrThrow("MSGTYPE")));
        a.setName(c.getString(c.getColumnIndexOrThrow("NAME")));
        a.setPath(c.getString(c.getColumnIndexOrThrow("PATH")));
        a.setSize(c.getLong(c.getColumnIndexOrThrow("SIZE")));
        a.setStatus(c.getInt(c.getColumnIndexOrThrow("STATUS")));
        a.setType(c.getInt(c.getColumnIndexOrThrow("TYPE")));
        a.setFsHost(c.getString(c.getColumnIndexOrThrow("FSHOST")));
        a.setExtraData(c.getString(c.getColumnIndexOrThrow("EXTRADATA")));
        return a;
    }

    /** the attachments (body items) of a message, in the order they were stored */
    public static List<BAAttach> getAttachs(Context context, String msgID) {
        List<BAAttach> list = new ArrayList<>();
        // Orders by _id, the row key, so attachments come back in insertion order.
        try (Cursor c = db(context).rawQuery("SELECT * FROM Attach WHERE MSGID=? ORDER BY _id", new String[]{msgID})) {
            while (c.moveToNext()) {
                list.add(initAttachByCur(c));
            }
        }
        return list;
    }

    public static BAAttach getAttachByID(Context context, String attachID) {
        try (Cursor c = db(context).rawQuery("SELECT * FROM Attach WHERE ID=?", new String[]{attachID})) {
            return c.moveToFirst() ? initAttachByCur(c) : null;
        }
    }

    public static void updateAttachStatusAndPath(Context context, BAAttach attach) {
        ContentValues v = new ContentValues();
        v.put("STATUS", attach.getStatus());
        v.put("PATH", attach.getPath());
        // Touches only STATUS and PATH; the name, size and other columns keep their stored values.
        db(context).update("Attach", v, "ID=?", new String[]{attach.getId()});
    }

    // ---------------------------------------------------------------- conversations

    /**
     * Records activity in a conversation: creates it, or moves its date (and type/name when
     * given); a pinned conversation keeps its top date.
     */
    public static void updateRecent(Context context, BARecent recent) {
        // Does an update and then an insert: it tries an update by ID first and inserts only when
        // 0 rows changed. For example, the first call for "u1" inserts the row and later calls
        // just move DATE. TOPDATE is never written here, which is how a pin survives.
        SQLiteDatabase db = db(context);
        ContentValues v = new ContentValues();
        v.put("DATE", recent.getDate());
        v.put("TYPE", recent.getType());
        // A null name is left out so that it does not overwrite the stored one.
        if (recent.getName() != null) {
            v.put("NAME", recent.getName());
        }
        // The draft columns are written only when hasDraft is 1; a call with hasDraft 0 leaves any
        // stored draft unchanged.
        if (recent.getHasDraft() == 1) {
            v.put("DRAFT", recent.getDraftContent());
            v.put("DRAFTDATE", recent.getDraftEditDate());
        }
        if (db.update("Recent", v, "ID=?", new String[]{recent.getId()}) == 0) {
            // ID is added only for the insert, because the update already matched by it.
            v.put("ID", recent.getId());
            db.insert("Recent", null, v);
        }
    }

    private static BARecent initRecentByCur(Cursor c) {
        BARecent r = new BARecent();
        r.setId(c.getString(c.getColumnIndexOrThrow("ID")));
        r.setType(c.getInt(c.getColumnIndexOrThrow("TYPE")));
        r.setName(c.getString(c.getColumnIndexOrThrow("NAME")));
        r.setDate(c.getLong(c.getColumnIndexOrThrow("DATE")));
        r.setTopDate(c.getLong(c.getColumnIndexOrThrow("TOPDATE")));
        r.setDraftContent(c.getString(c.getColumnIndexOrThrow("DRAFT")));
        r.setDraftEditDate(c.getLong(c.getColumnIndexOrThrow("DRAFTDATE")));
        // hasDraft is not stored; it is worked out from DRAFT, so an empty or null draft reads
        // back as 0.
        r.setHasDraft(TextUtils.isEmpty(r.getDraftContent()) ? 0 : 1);
        return r;
    }

    /** the newest conversations, pinned first; count &lt;= 0 for all */
    public static List<BARecent> getRecents(Context context, int count) {
        List<BARecent> list = new ArrayList<>();
        // For example, count 20 appends " LIMIT 20", while 0 or a negative count appends nothing
        // and returns every row. Rows with a larger TOPDATE come first, so the most recently
        // pinned conversation leads.
        String limit = count > 0 ? " LIMIT " + count : "";
        try (Cursor c = db(context).rawQuery("SELECT * FROM Recent ORDER BY TOPDATE DESC, DATE DESC" + limit, null)) {
            while (c.moveToNext()) {
                list.add(initRecentByCur(c));
            }
        }
        return list;
    }

    public static BARecent getRecentByID(Context context, String id, int type) {
        // Matches on ID and TYPE, while updateRecent and deleteRecent match on ID alone.
        try (Cursor c = db(context).rawQuery("SELECT * FROM Recent WHERE ID=? AND TYPE=?", new String[]{id, String.valueOf(type)})) {
            return c.moveToFirst() ? initRecentByCur(c) : null;
        }
    }

    public static void deleteRecent(Context context, String id) {
        db(context).delete("Recent", "ID=?", new String[]{id});
    }

    public static void setRecentToTop(Context context, String id) {
        ContentValues v = new ContentValues();
        // Uses the current time in milliseconds, so pinning again moves the conversation above the
        // earlier pins.
        v.put("TOPDATE", System.currentTimeMillis());
        db(context).update("Recent", v, "ID=?", new String[]{id});
    }

    public static void cancelRecentToTop(Context context, String id) {
        ContentValues v = new ContentValues();
        // 0 sorts below any real pin time in getRecents' TOPDATE DESC order.
        v.put("TOPDATE", 0);
        db(context).update("Recent", v, "ID=?", new String[]{id});
    }

    /** unread one-to-one messages (status 4 or 6) from the given user */
    public static int getUnreadNormalMsgCount(Context context, String userID) {
        // Counts only incoming rows (DIRECTION=0) from that user, and only for message TYPE 0 or
        // 5.
        try (Cursor c = db(context).rawQuery("SELECT COUNT(*) FROM Message WHERE FROMID=? AND DIRECTION=0"
                + " AND (STATUS=4 OR STATUS=6) AND (TYPE=0 OR TYPE=5)", new String[]{userID})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** unread messages (status 4 or 6) of a group */
    public static int getUnreadGroupMsgCount(Context context, String groupID) {
        try (Cursor c = db(context).rawQuery("SELECT COUNT(*) FROM GroupMSG WHERE GROUPID=? AND DIRECTION=0"
                + " AND (STATUS=4 OR STATUS=6)", new String[]{groupID})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    // ---------------------------------------------------------------- meetings and favourites

    public static void insertMeeting(Context context, BAAVCmd cmd) {
        ContentValues v = new ContentValues();
        v.put("GUID", cmd.getGuid());
        v.put("CMDNAME", cmd.getCmdName());
        v.put("SUBJECT", cmd.getSubject());
        v.put("BODY", cmd.getBody());
        v.put("DATE", cmd.getDate());
        v.put("EXTDATA", cmd.getExtData());
        v.put("SENDID", cmd.getSendID());
        v.put("SENDNAME", cmd.getSendName());
        v.put("SENDSSID", cmd.getSendSSID());
        v.put("RECEIVERID", cmd.getReceiverID());
        v.put("STATUS", cmd.getStatus());
        // Replaces on conflict, so a command stored again overwrites its whole row, status
        // included.
        db(context).insertWithOnConflict("Meeting", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** adds invited users ("id,id") to a meeting's receivers */
    public static void updateMeetingMember(Context context, String guid, String receiverIDs) {
        // Appends with a comma separator. For example, RECEIVERID "a,b" plus "c" gives "a,b,c",
        // and a null or empty RECEIVERID becomes just "c". IDs already present are not checked, so
        // adding "b" again gives "a,b,b".
        db(context).execSQL("UPDATE Meeting SET RECEIVERID = CASE WHEN RECEIVERID IS NULL OR RECEIVERID='' THEN ?"
                + " ELSE RECEIVERID || ',' || ? END WHERE GUID=?", new Object[]{receiverIDs, receiverIDs, guid});
    }

    public static void insertCollect(Context context, BACollect collect) {
        ContentValues v = new ContentValues();
        v.put("ID", collect.getId());
        v.put("CONTENT", collect.getContent());
        v.put("CONTENTTYPE", collect.getContentType());
        v.put("CREATEDATE", collect.getCreateDate());
        v.put("SENDID", collect.getSendID());
        v.put("SENDNAME", collect.getSendName());
        v.put("SOURCE", collect.getSource());
        // Replaces on conflict, so collecting the same ID again overwrites the earlier entry.
        db(context).insertWithOnConflict("Collect", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // ---------------------------------------------------------------- more queries of the screens

    /**
     * Drops a user kept only for a while: one stored from a look-up but outside the organisation
     * and the friends. A user of the organisation, the own one included, and the open database stay.
     */
    public static synchronized void removeDbUserTmp(String userID) {
        // Needs no Context and does nothing while no database is open. The NOT IN subquery covers
        // relations of both types, so department members and friends are kept.
        if (helper != null) {
            db().delete("User", "ID=? AND ID NOT IN (SELECT USERID FROM Relation)", new String[]{userID});
        }
    }

    /** the groups (1) or discussions (2) */
    public static List<BAGroup> getGroupsByType(Context context, int type) {
        db(context);
        return queryGroups("SELECT * FROM Groups WHERE TYPE=? ORDER BY IDX, NAME", new String[]{String.valueOf(type)});
    }

    public static void addGroupMembers(Context context, BAGroup group, List<String> userIDs) {
        // New rows get only GROUPID and USERID. CONFLICT_IGNORE keeps an existing row, with its
        // MANAGER and NICKNAME, when it clashes on a unique key. USERCOUNT is then counted from
        // the table itself, unlike saveGroupMembers. The steps run without a transaction.
        SQLiteDatabase db = db(context);
        for (String id : userIDs) {
            ContentValues v = new ContentValues();
            v.put("GROUPID", group.getID());
            v.put("USERID", id);
            db.insertWithOnConflict("GroupMember", null, v, SQLiteDatabase.CONFLICT_IGNORE);
        }
        db.execSQL("UPDATE Groups SET USERCOUNT=(SELECT COUNT(*) FROM GroupMember WHERE GROUPID=?) WHERE ID=?",
                new Object[]{group.getID(), group.getID()});
    }

    public static void removeGroupMembers(Context context, BAGroup group, List<String> userIDs) {
        SQLiteDatabase db = db(context);
        for (String id : userIDs) {
            // Deletes one row per user; an ID that is not a member deletes nothing. USERCOUNT is
            // then counted again from what remains.
            db.delete("GroupMember", "GROUPID=? AND USERID=?", new String[]{group.getID(), id});
        }
        db.execSQL("UPDATE Groups SET USERCOUNT=(SELECT COUNT(*) FROM GroupMember WHERE GROUPID=?) WHERE ID=?",
                new Object[]{group.getID(), group.getID()});
    }

    /**
     * Fills the given collections (each may be null) with a group's members: the users, the
     * managers' IDs, the nick names and the mute ends by user ID.
     */
    public static void loadGroupMembers(Context context, String groupID, List<BAUser> members, List<String> managers,
                                        Map<String, String> nicks, Map<String, String> mutes) {
        // The indexes 0 to 3 follow the SELECT order USERID, NICKNAME, MANAGER, MUTE. Each
        // collection is filled only when it is not null, so a caller can ask for just the
        // managers, for example.
        try (Cursor c = db(context).rawQuery("SELECT USERID, NICKNAME, MANAGER, MUTE FROM GroupMember WHERE GROUPID=?",
                new String[]{groupID})) {
            while (c.moveToNext()) {
                String id = c.getString(0);
                if (members != null) {
                    // Runs one extra query per member; a member with no User row is added as a
                    // bare BAUser that carries only the ID.
                    BAUser u = getUserByID(context, id);
                    if (u == null) {
                        u = new BAUser();
                        u.setID(id);
                    }
                    members.add(u);
                }
                if (managers != null && c.getInt(2) == 1) {
                    managers.add(id);
                }
                if (nicks != null && !TextUtils.isEmpty(c.getString(1))) {
                    nicks.put(id, c.getString(1));
                }
                // Only a positive MUTE is recorded, stored as its decimal string; members with 0
                // or null get no entry.
                if (mutes != null && c.getLong(3) > 0) {
                    mutes.put(id, String.valueOf(c.getLong(3)));
                }
            }
        }
    }

    /** the member's group nickname, else the user's name (the chat's revoke notices name the member) */
    public static String getGroupUserNickname(Context context, String groupID, String userID) {
        try (Cursor c = db(context).rawQuery("SELECT NICKNAME FROM GroupMember WHERE GROUPID=? AND USERID=?", new String[]{groupID, userID})) {
            // An empty nickname counts as missing and falls through to the user's name.
            if (c.moveToFirst() && !TextUtils.isEmpty(c.getString(0))) {
                return c.getString(0);
            }
        }
        BAUser user = getUserByID(context, userID);
        // Returns null when the member has no nickname and no User row.
        return user == null ? null : user.getName();
    }

    /** @return true while the user is muted in the group (mute end in the future) */
    public static boolean getIsMute(Context context, String groupID, String userID) {
        try (Cursor c = db(context).rawQuery("SELECT MUTE FROM GroupMember WHERE GROUPID=? AND USERID=?", new String[]{groupID, userID})) {
            // MUTE is compared with the current time in seconds, not milliseconds. For example,
            // with now at 1,000,000,000 and MUTE at 1,000,000,600, the user is muted for 600 more
            // seconds; a MUTE of 0 or no row gives false.
            return c.moveToFirst() && c.getLong(0) > System.currentTimeMillis() / 1000;
        }
    }

    public static void updateRecentTop(Context context, BARecent recent) {
        // Writes the object's topDate as it is, so a caller can put back an earlier pin time or
        // clear one with 0.
        ContentValues v = new ContentValues();
        v.put("TOPDATE", recent.getTopDate());
        db(context).update("Recent", v, "ID=?", new String[]{recent.getId()});
    }

    public static void setRecentToTop(Context context, BARecent recent) {
        // Matches by the conversation's ID only, so the object's type plays no part.
        setRecentToTop(context, recent.getId());
    }

    public static void cancelRecentToTop(Context context, BARecent recent) {
        cancelRecentToTop(context, recent.getId());
    }

    public static void deleteRecent(Context context, BARecent recent) {
        deleteRecent(context, recent.getId());
    }

    // ---------------------------------------------------------------- messages

    public static void deleteMsg(Context context, String msgID) {
        // The ID alone does not say which table holds the message, so both tables are cleared of
        // it, along with its attachments.
        SQLiteDatabase db = db(context);
        db.delete("Message", "ID=?", new String[]{msgID});
        db.delete("GroupMSG", "ID=?", new String[]{msgID});
        db.delete("Attach", "MSGID=?", new String[]{msgID});
    }

    public static void clearMsgHistory(Context context, String selfID, String otherID) {
        // Deletes both directions between the two users; for example, self A and other B removes
        // A→B and B→A. Attachments and the Recent row are left as they are.
        db(context).delete("Message", "(FROMID=? AND TOID=?) OR (FROMID=? AND TOID=?)", new String[]{selfID, otherID, otherID, selfID});
    }

    public static void clearGroupMsgHistory(Context context, String groupID) {
        // Attachments and the conversation entry are left as they are.
        db(context).delete("GroupMSG", "GROUPID=?", new String[]{groupID});
    }

    public static void clearAllMsgHistory(Context context) {
        // Also empties Recent. Meeting, Collect, FriendInvitation, users and groups are not
        // touched.
        SQLiteDatabase db = db(context);
        db.delete("Message", null, null);
        db.delete("GroupMSG", null, null);
        db.delete("Attach", null, null);
        db.delete("Recent", null, null);
    }

    private static List<BANormalMsg> normalMsgs(String where, String[] args, String order) {
        List<BANormalMsg> list = new ArrayList<>();
        // where and order are joined into the SQL text, so only the fixed fragments written in
        // this class go there, and values travel through args. order can carry a LIMIT, as in
        // getLastNoticeMsg.
        try (Cursor c = db().rawQuery("SELECT * FROM Message WHERE " + where + " ORDER BY " + order, args)) {
            while (c.moveToNext()) {
                list.add(initNormalMsgByCur(c));
            }
        }
        return list;
    }

    private static List<BAGroupMsg> groupMsgs(String where, String[] args, String order) {
        List<BAGroupMsg> list = new ArrayList<>();
        try (Cursor c = db().rawQuery("SELECT * FROM GroupMSG WHERE " + where + " ORDER BY " + order, args)) {
            while (c.moveToNext()) {
                list.add(initGroupMsgByCur(c));
            }
        }
        return list;
    }

    /** the messages (one-to-one and group) in a status, e.g. 7 sending */
    public static List<BAMessage> getMsgsByStatus(Context context, int status) {
        db(context);
        // The one-to-one messages come first and the group messages are appended after them; each
        // part is sorted by DATE, but the combined list is not.
        List<BAMessage> list = new ArrayList<>(normalMsgs("STATUS=?", new String[]{String.valueOf(status)}, "DATE"));
        list.addAll(groupMsgs("STATUS=?", new String[]{String.valueOf(status)}, "DATE"));
        return list;
    }

    /** the messages of a one-to-one conversation that contain the text */
    public static List<BAMessage> searchNormalMsgByChatId(Context context, String otherID, String text) {
        db(context);
        // Matches otherID as either sender or receiver and covers only TYPE 0 rows, newest first.
        return new ArrayList<>(normalMsgs("(FROMID=? OR TOID=?) AND TYPE=0 AND SUBJECT LIKE ?",
                new String[]{otherID, otherID, "%" + text + "%"}, "DATE DESC"));
    }

    public static List<BAMessage> searchGMsgByChatId(Context context, String groupID, String text) {
        db(context);
        // Returns the group's matching messages, newest first; the subject text is wrapped in % on
        // both sides.
        return new ArrayList<>(groupMsgs("GROUPID=? AND SUBJECT LIKE ?", new String[]{groupID, "%" + text + "%"}, "DATE DESC"));
    }

    public static void updateNormalMsgSubject(Context context, String msgID, String subject) {
        ContentValues v = new ContentValues();
        v.put("SUBJECT", subject);
        db(context).update("Message", v, "ID=?", new String[]{msgID});
    }

    public static void updateGroupMsgSubject(Context context, String msgID, String subject) {
        ContentValues v = new ContentValues();
        v.put("SUBJECT", subject);
        db(context).update("GroupMSG", v, "ID=?", new String[]{msgID});
    }

    /** sets a message's extension type and data, and its subject */
    public static void updateNormalMsgExtType(Context context, String msgID, int extType, String extData, String subject) {
        ContentValues v = new ContentValues();
        v.put("MSGEXTTYPE", extType);
        v.put("EXTDATA", extData);
        v.put("SUBJECT", subject);
        db(context).update("Message", v, "ID=?", new String[]{msgID});
    }

    /** mass messages (type 1) received, newest first */
    public static List<BANormalMsg> loadMassMsgList(Context context) {
        db(context);
        // Passes null args because the WHERE clause has no placeholders.
        return normalMsgs("TYPE=1", null, "DATE DESC");
    }

    public static BANormalMsg getMassMsgByID(Context context, String msgID) {
        db(context);
        List<BANormalMsg> list = normalMsgs("ID=? AND TYPE=1", new String[]{msgID}, "DATE");
        return list.isEmpty() ? null : list.get(0);
    }

    // ---------------------------------------------------------------- app notices (messages with an app code)

    public static List<BANormalMsg> getAppMsgByAppCode(Context context, String appCode) {
        db(context);
        return normalMsgs("APPCODE=?", new String[]{appCode}, "DATE");
    }

    public static BANormalMsg getAppMsgByID(Context context, String msgID) {
        db(context);
        // Counts only rows with a non-empty APPCODE, so a one-to-one message with the same ID is
        // not returned.
        List<BANormalMsg> list = normalMsgs("ID=? AND APPCODE IS NOT NULL AND APPCODE<>''", new String[]{msgID}, "DATE");
        return list.isEmpty() ? null : list.get(0);
    }

    public static int getUnreadNoticeCount(Context context, String appCode) {
        try (Cursor c = db(context).rawQuery("SELECT COUNT(*) FROM Message WHERE APPCODE=? AND (STATUS=4 OR STATUS=6)",
                new String[]{appCode == null ? "" : appCode})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public static void setAllNoticeRead(Context context, String appCode) {
        ContentValues v = new ContentValues();
        v.put("STATUS", 5);
        // Moves every row in status 4 or 6 for that code to status 5; rows in other statuses stay
        // unchanged.
        db(context).update("Message", v, "APPCODE=? AND (STATUS=4 OR STATUS=6)", new String[]{appCode == null ? "" : appCode});
    }

    public static void deleteAppMsgByCode(Context context, String appCode) {
        // Attachments of the deleted notices stay in Attach.
        db(context).delete("Message", "APPCODE=?", new String[]{appCode});
    }

    /** the newest app notice */
    public static BAMessage getLastNoticeMsg(Context context) {
        db(context);
        // The LIMIT rides on the order string, so at most one row, the newest, is read.
        List<BANormalMsg> list = normalMsgs("APPCODE IS NOT NULL AND APPCODE<>''", null, "DATE DESC LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static void deleteAttach(Context context, String attachID) {
        db(context).delete("Attach", "ID=?", new String[]{attachID});
    }

    /** renames the attachments of a message (the revoke notice keeps who revoked it) */
    public static void updateAttachName(Context context, String msgID, String name) {
        ContentValues v = new ContentValues();
        v.put("NAME", name);
        // Renames every attachment of that message, not just one.
        db(context).update("Attach", v, "MSGID=?", new String[]{msgID});
    }

    // ---------------------------------------------------------------- meetings

    private static BAAVCmd initMeetingByCur(Cursor c) {
        BAAVCmd m = new BAAVCmd();
        m.setGuid(c.getString(c.getColumnIndexOrThrow("GUID")));
        m.setCmdName(c.getString(c.getColumnIndexOrThrow("CMDNAME")));
        m.setSubject(c.getString(c.getColumnIndexOrThrow("SUBJECT")));
        m.setBody(c.getString(c.getColumnIndexOrThrow("BODY")));
        m.setDate(c.getLong(c.getColumnIndexOrThrow("DATE")));
        m.setExtData(c.getString(c.getColumnIndexOrThrow("EXTDATA")));
        m.setSendID(c.getString(c.getColumnIndexOrThrow("SENDID")));
        m.setSendName(c.getString(c.getColumnIndexOrThrow("SENDNAME")));
        m.setSendSSID(c.getString(c.getColumnIndexOrThrow("SENDSSID")));
        m.setReceiverID(c.getString(c.getColumnIndexOrThrow("RECEIVERID")));
        m.setStatus(c.getInt(c.getColumnIndexOrThrow("STATUS")));
        return m;
    }

    /** the meetings (MeetReq) or live meetings (LiveMeetReq), newest first */
    public static List<BAAVCmd> getAllMeetings(Context context, boolean isMeeting) {
        List<BAAVCmd> list = new ArrayList<>();
        try (Cursor c = db(context).rawQuery("SELECT * FROM Meeting WHERE CMDNAME=? ORDER BY DATE DESC",
                new String[]{isMeeting ? "MeetReq" : "LiveMeetReq"})) {
            while (c.moveToNext()) {
                list.add(initMeetingByCur(c));
            }
        }
        return list;
    }

    public static BAAVCmd getMeetingByID(Context context, String guid) {
        try (Cursor c = db(context).rawQuery("SELECT * FROM Meeting WHERE GUID=?", new String[]{guid})) {
            return c.moveToFirst() ? initMeetingByCur(c) : null;
        }
    }

    public static void deleteMeeting(Context context, String guid) {
        db(context).delete("Meeting", "GUID=?", new String[]{guid});
    }

    /** status 1: not yet opened, 0: opened */
    public static void setMeetingRead(Context context, String guid) {
        ContentValues v = new ContentValues();
        // Touches only STATUS, and affects nothing when no row has that GUID.
        v.put("STATUS", 0);
        db(context).update("Meeting", v, "GUID=?", new String[]{guid});
    }

    public static int getUnreadMeetingCount(Context context, String cmdName) {
        // cmdName is matched exactly, for example "MeetReq"; rows with STATUS 1 are counted.
        try (Cursor c = db(context).rawQuery("SELECT COUNT(*) FROM Meeting WHERE CMDNAME=? AND STATUS=1", new String[]{cmdName})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    // ---------------------------------------------------------------- favourites and friend invitations

    public static ArrayList<BACollect> getAllCollects(Context context) {
        ArrayList<BACollect> list = new ArrayList<>();
        // CREATEDATE is read and written as a String, so this order follows how SQLite compares
        // the stored values.
        try (Cursor c = db(context).rawQuery("SELECT * FROM Collect ORDER BY CREATEDATE DESC", null)) {
            while (c.moveToNext()) {
                BACollect k = new BACollect();
                k.setId(c.getString(c.getColumnIndexOrThrow("ID")));
                k.setContent(c.getString(c.getColumnIndexOrThrow("CONTENT")));
                k.setContentType(c.getString(c.getColumnIndexOrThrow("CONTENTTYPE")));
                k.setCreateDate(c.getString(c.getColumnIndexOrThrow("CREATEDATE")));
                k.setSendID(c.getString(c.getColumnIndexOrThrow("SENDID")));
                k.setSendName(c.getString(c.getColumnIndexOrThrow("SENDNAME")));
                k.setSource(c.getString(c.getColumnIndexOrThrow("SOURCE")));
                list.add(k);
            }
        }
        return list;
    }

    /** a collected entry and the attachments its body was stored as (under its id) */
    public static void deleteCollect(Context context, String id) {
        // The second delete can also call db(context) because the database is already open.
        db(context).delete("Collect", "ID=?", new String[]{id});
        db(context).delete("Attach", "MSGID=?", new String[]{id});
    }

    public static void insertFriendInvitation(Context context, BAFriendInvitation inv) {
        ContentValues v = new ContentValues();
        v.put("INVITEID", inv.getInviteId());
        v.put("USERID", inv.getUserId());
        v.put("USERNAME", inv.getUserName());
        v.put("GROUPID", inv.getGroupId());
        v.put("DESCR", inv.getDesc());
        v.put("STATE", inv.getState());
        v.put("STATUS", inv.getStatus());
        // Replaces on conflict, so an invitation stored again overwrites the earlier row.
        db(context).insertWithOnConflict("FriendInvitation", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static ArrayList<BAFriendInvitation> getAllFriendInvitation(Context context) {
        ArrayList<BAFriendInvitation> list = new ArrayList<>();
        // Sorts by rowid, newest insert first. A row rewritten by a REPLACE conflict gets a new
        // rowid and moves to the top.
        try (Cursor c = db(context).rawQuery("SELECT * FROM FriendInvitation ORDER BY rowid DESC", null)) {
            while (c.moveToNext()) {
                BAFriendInvitation i = new BAFriendInvitation();
                i.setInviteId(c.getString(c.getColumnIndexOrThrow("INVITEID")));
                i.setUserId(c.getString(c.getColumnIndexOrThrow("USERID")));
                i.setUserName(c.getString(c.getColumnIndexOrThrow("USERNAME")));
                i.setGroupId(c.getString(c.getColumnIndexOrThrow("GROUPID")));
                i.setDesc(c.getString(c.getColumnIndexOrThrow("DESCR")));
                i.setState(c.getInt(c.getColumnIndexOrThrow("STATE")));
                i.setStatus(c.getInt(c.getColumnIndexOrThrow("STATUS")));
                list.add(i);
            }
        }
        return list;
    }

    public static void deleteFriendInvitation(Context context, String userID) {
        // Removes every invitation tied to that user, not just the newest.
        db(context).delete("FriendInvitation", "USERID=?", new String[]{userID});
    }

    /** whether an invitation was seen: 1000 not yet, 10001 seen */
    public static void updateFriendInvitationState(Context context, String userID, int state) {
        ContentValues v = new ContentValues();
        v.put("STATE", state);
        // Updates every invitation of that user at once.
        db(context).update("FriendInvitation", v, "USERID=?", new String[]{userID});
    }

    /** the answer to an invitation (status 3: none yet): 0 accepted, 1 refused */
    public static void answerFriendInvitation(Context context, String userID, int status) {
        ContentValues v = new ContentValues();
        v.put("STATUS", status);
        // Like the state update, this changes every invitation of that user at once.
        db(context).update("FriendInvitation", v, "USERID=?", new String[]{userID});
    }

    /** invitations not yet read */
    public static int getUnreadInvitationCount(Context context) {
        // Counts the rows whose STATE is still 1000.
        try (Cursor c = db(context).rawQuery("SELECT COUNT(*) FROM FriendInvitation WHERE STATE=1000", null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}
