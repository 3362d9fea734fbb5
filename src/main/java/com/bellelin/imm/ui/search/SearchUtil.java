/*
 * Runs the app's local searches over contacts, groups, discussion groups, one-to-one and group
 * message hits, recent conversations, announcements, group files and group or mass-send members,
 * and turns each match into a SearchInfo row (group files excepted). Users and recent
 * conversations are queried through the ContentResolver; everything else comes from BADataHelper
 * and is usually filtered in memory. That in-memory filter is a case-sensitive substring test
 * against the name, its pinyin initials and its full pinyin from BACn2Spell. Several searches
 * return an empty list when the SDK has no login info. searchRecent reuses searchUser and
 * searchGroup once per recent row, and the combined searches splice results into sections headed
 * by TYPE_TAG rows.
 */
package com.bellelin.imm.ui.search;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.imm.R;
import com.bellelin.imm.data.BAGroupResource;
import com.bellelin.imm.util.BACn2Spell;
import com.bellelin.imm.util.BAContactSorts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder of static search helpers; none of its methods keep data between calls, so they
 * can be called in any order.
 */
public class SearchUtil {

    /**
     * Caps how many user rows searchUser converts into results; rows past this limit are still
     * stepped over but not added.
     */
    public static final int DEFAULT_SEARCH_COUNT = 3000;
    /**
     * Joins the column predicates. The full condition reads "(NAME LIKE ? ESCAPE '/') or
     * (NAMEALLSP LIKE ? ESCAPE '/') or (NAMESP LIKE ? ESCAPE '/') or (MOBILE LIKE ? ESCAPE '/')",
     * which has four placeholders.
     */
    private static String DATA_LIKE = " LIKE ? ESCAPE '/') or (";

    /**
     * 联系人搜索
     */
    public static List<SearchInfo> searchUser(Context context, String searchText) {
        List<SearchInfo> lstData = new ArrayList<SearchInfo>();
        if (TextUtils.isEmpty(searchText)) {
            return lstData;
        }
        // 如果登录信息为空则返回空
        if (BAIM.getInstance().getLoginInfo() == null) {
            return lstData;
        }

        // Escapes the LIKE escape character first, then '%', so the user's text matches literally.
        // Doing '%' first would turn "50%" into "50/%" and then "50//%", leaving a literal slash
        // followed by a live wildcard; in this order "50%" becomes "50/%" and matches the literal
        // text.
        searchText = searchText.replace("/", "//").replace("%", "/%");
        String condition = "("
                + "NAME"
                + DATA_LIKE
                + "NAMEALLSP"
                + DATA_LIKE
                + "NAMESP"
                + DATA_LIKE
                + "MOBILE"
                + " LIKE ? ESCAPE '/')";

        // Each of the four placeholders gets the same pattern, wrapped in '%' for a substring
        // match on any column; for example, "li" is bound as "%li%" to NAME, NAMEALLSP, NAMESP and
        // MOBILE.
        String[] params = new String[]{"%" + searchText + "%",
                "%" + searchText + "%", "%" + searchText + "%", "%" + searchText + "%"};
        ContentResolver resolver = context.getContentResolver();
        // No sort order is passed, so results come in the provider's default order.
        Cursor cursor = resolver.query(BAProvider.User.CONTENT_URI,
                BAProvider.User.Projection, condition, params,
                null, null);

        if (cursor == null) {
            return lstData;
        }
        int count = cursor.getCount();
        int i = 0;
        boolean success = cursor.moveToFirst();
        // The loop stops when either the row count runs out or moveToNext fails. Past
        // DEFAULT_SEARCH_COUNT it keeps moving without adding, so the list never exceeds that many
        // entries.
        while (count > 0 && success) {
            if (i < DEFAULT_SEARCH_COUNT) {
                lstData.add(initBAUser(cursor));
            }
            count--;
            success = cursor.moveToNext();
            i++;
        }
        // Closed only on the normal path; a null cursor returns earlier with nothing to close.
        cursor.close();

        return lstData;
    }

    /**
     * Builds a user result from the cursor's current row by column name, so the User projection
     * must contain _id, PIC, NAME, NOTE and STATUS.
     */
    private static SearchInfo initBAUser(Cursor cursor) {
        SearchInfo user = new SearchInfo();
        user.setId(cursor.getString(cursor
                .getColumnIndex("_id")));
        user.setItemImgUrl(cursor.getString(cursor
                .getColumnIndex("PIC")));
        user.setItemName(cursor.getString(cursor
                .getColumnIndex("NAME")));
        user.setItemContent(cursor.getString(cursor
                .getColumnIndex("NOTE")));
        user.setItemStatus(cursor.getInt(cursor
                .getColumnIndex("STATUS")));
        user.setType(SearchInfo.TYPE_USER);
        return user;
    }

    /**
     * Same mapping as the cursor version, but read from an already loaded BAUser; used by the
     * friend, mass-send and group-member searches.
     */
    private static SearchInfo initBAUser(BAUser bean) {
        SearchInfo user = new SearchInfo();
        user.setId(bean.getID());
        user.setItemImgUrl(bean.getPic());
        user.setItemName(bean.getName());
        user.setItemContent(bean.getNote());
        user.setItemStatus(bean.getStatus());
        user.setType(SearchInfo.TYPE_USER);
        return user;
    }


    /**
     * 单聊搜索
     */
    public static List<SearchInfo> searchNormalMsg(String keyword) {
        List<SearchInfo> list = new ArrayList<>();
        //如果登录信息为空则返回空
        if (BAIM.getInstance().getLoginInfo() == null) {
            return list;
        }

        // Each returned row describes one conversation with hits: the two party IDs, the hit count
        // in _count and a DATE value.
        Cursor cursor = BADataHelper.searchNormalMsg(keyword);
        if (cursor == null) {
            return list;
        }
        // An empty cursor is closed and returns at once, so the loop below only runs on rows that
        // exist.
        if (cursor.getCount() == 0) {
            cursor.close();
            return list;
        }
        boolean success = cursor.moveToFirst();
        while (success) {
            SearchInfo info = new SearchInfo();
            // The result ID is the other party. If TOID is set and is not the logged-in user, the
            // row was sent by us and TOID is used; otherwise FROMID is. For example, with our ID
            // "u1", TOID "u1" and FROMID "u2", the ID becomes "u2".
            String userId = BAIM.getInstance().getLoginInfo().getUserID();
            String toId = cursor.getString(cursor.getColumnIndex("TOID"));
            if (!userId.equals(toId) && !TextUtils.isEmpty(toId)) {
                info.setId(cursor.getString(cursor.getColumnIndex("TOID")));
            } else {
                info.setId(cursor.getString(cursor.getColumnIndex("FROMID")));
            }
            info.setAmount(cursor.getInt(cursor.getColumnIndex("_count")));
            info.setTime(cursor.getLong(cursor.getColumnIndex("DATE")));
            info.setSearchText(keyword);
            info.setType(SearchInfo.TYPE_NORMAL_MSG);
            // Rows whose chosen ID contains a comma are dropped, so only conversations keyed by a
            // single ID are listed.
            if (!info.getId().contains(",")) {
                list.add(info);
            }
            success = cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * 群组聊天搜索
     */
    public static List<SearchInfo> searchGMsgList(String keyword) {
        List<SearchInfo> list = new ArrayList<>();
        //如果登录信息为空则返回空
        if (BAIM.getInstance().getLoginInfo() == null) {
            return list;
        }

        // Group hits are keyed by GROUPID, with the hit count in _count, and are added without
        // further filtering.
        Cursor cursor = BADataHelper.searchGMsg(keyword);
        if (cursor == null) {
            return list;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return list;
        }
        boolean success = cursor.moveToFirst();
        while (success) {
            SearchInfo info = new SearchInfo();
            info.setAmount(cursor.getInt(cursor.getColumnIndex("_count")));
            info.setId(cursor.getString(cursor.getColumnIndex("GROUPID")));
            info.setTime(cursor.getLong(cursor.getColumnIndex("DATE")));
            info.setSearchText(keyword);
            info.setType(SearchInfo.TYPE_GROUP_MSG);
            list.add(info);
            success = cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * 最近联系人搜索
     */
    public static List<SearchInfo> searchRecent(Context context, String keyword) {
        List<SearchInfo> lstData = new ArrayList<>();
        // 如果登录信息为空则返回空
        if (BAIM.getInstance().getLoginInfo() == null) {
            return lstData;
        }

        // No selection is applied, so every recent conversation is loaded and matched in memory
        // below.
        String condition = null;
        String[] params = null;

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(BAProvider.Recent.CONTENT_URI,
                BAProvider.Recent.Projection, condition, params, null, null);

        if (cursor == null) {
            return lstData;
        }
        int count = cursor.getCount();
        boolean success = cursor.moveToFirst();
        while (count > 0 && success) {
            // Each recent row triggers a full searchUser or searchGroup run with the same keyword.
            // Rows with no match come back null and are skipped.
            SearchInfo searchInfo = getSearchDataByTable(initBARecent(cursor), keyword, context);
            if (searchInfo != null) {
                lstData.add(searchInfo);
            }
            count--;
            success = cursor.moveToNext();
        }
        cursor.close();

        return lstData;
    }

    /**
     * Only ID, TYPE and DATE are read; TYPE holds the recent-conversation kind that
     * getSearchDataByTable switches on, not a SearchInfo.TYPE_ constant.
     */
    private static SearchInfo initBARecent(Cursor cursor) {
        SearchInfo recent = new SearchInfo();
        recent.setId(cursor.getString(cursor
                .getColumnIndex("ID")));
        recent.setType(cursor.getInt(cursor
                .getColumnIndex("TYPE")));
        recent.setTime(cursor.getLong(cursor
                .getColumnIndex("DATE")));
        return recent;
    }

    /**
     * 按最近会话类型查找匹配项：1 用户，2、3 群组
     */
    private static SearchInfo getSearchDataByTable(SearchInfo info, String keyword, Context context) {
        // Returns the fresh search result whose ID equals the recent row's ID, with its type
        // overwritten by the recent type 1, 2 or 3. The result keeps the name, picture and other
        // fields of the user or group match. It returns null when nothing matches or the type is
        // anything else.
        SearchInfo info2 = null;
        List<SearchInfo> list;
        switch (info.getType()) {
            case 1:
                list = searchUser(context, keyword);
                if (list.size() != 0) {
                    for (SearchInfo searchInfo : list) {
                        if (searchInfo.getId().equals(info.getId())) {
                            searchInfo.setType(info.getType());
                            return searchInfo;
                        }
                    }
                }

                break;
            case 2:

                list = searchGroup(context, keyword);
                if (list.size() != 0) {
                    for (SearchInfo searchInfo : list) {
                        if (searchInfo.getId().equals(info.getId())) {
                            searchInfo.setType(info.getType());
                            return searchInfo;
                        }
                    }
                }

                break;
            case 3:
                // Type 3 runs the same group lookup as type 2; only the copied type value differs.
                list = searchGroup(context, keyword);
                if (list.size() != 0) {
                    for (SearchInfo searchInfo : list) {
                        if (searchInfo.getId().equals(info.getId())) {
                            searchInfo.setType(info.getType());
                            return searchInfo;
                        }
                    }
                }
                break;
            default:
                break;
        }

        return info2;
    }

    /**
     * 群搜索
     */
    public static List<SearchInfo> searchGroup(Context context, String searchText) {
        List<SearchInfo> lstData = new ArrayList<SearchInfo>();
        if (TextUtils.isEmpty(searchText)) {
            return lstData;
        }
        // 如果登录信息为空则返回空
        if (BAIM.getInstance().getLoginInfo() == null) {
            return lstData;
        }

        // Groups of type 2 are excluded here; those are the ones searchDiscuss loads through
        // getGroupsByType.
        List<BAGroup> groups = BADataHelper.getGroups(context);

        for (BAGroup bean : groups) {
            String name = bean.getName();
            String headerName = BACn2Spell.getPinYinHeadChar(name);
            String allName = BACn2Spell.getPinYin(name);
            // A group matches if the text occurs in its name, its pinyin initials or its full
            // pinyin; the test is case-sensitive.
            if (bean.getType() != 2 && (name.contains(searchText) || headerName.contains(searchText)
                    || allName.contains(searchText))) {
                lstData.add(initBAGroup(bean));
            }
        }

        return lstData;
    }

    /**
     * 搜索群文件
     */
    public static ArrayList<BAGroupResource.DataBean.ListBean> searchGroupFile(String keyword, List<BAGroupResource.DataBean.ListBean> groups) {
        // Returns the matching elements of the given list itself, in input order; no SearchInfo
        // conversion is done.
        ArrayList<BAGroupResource.DataBean.ListBean> list = new ArrayList<>();
        // The keyword and the file name are lowercased, so the file-name test ignores case. The
        // creator name and its pinyin forms are compared as returned.
        String searchText = keyword.toLowerCase();
        if (TextUtils.isEmpty(searchText)) {
            return list;
        }

        for (BAGroupResource.DataBean.ListBean gFile : groups) {
            String name = gFile.getFile_name().toLowerCase();
            String userName = gFile.getCreate_user_name();
            String headerName = BACn2Spell.getPinYinHeadChar(name);
            String allName = BACn2Spell.getPinYin(name);
            String userGroupName = BACn2Spell.getPinYinHeadChar(userName);
            String userAllName = BACn2Spell.getPinYin(userName);
            if (name.contains(searchText)
                    || userName.contains(searchText)
                    || headerName.contains(searchText)
                    || allName.contains(searchText)
                    || userGroupName.contains(searchText)
                    || userAllName.contains(searchText)) {
                list.add(gFile);
            }
        }

        return list;
    }

    /**
     * 讨论组搜索
     */
    public static List<SearchInfo> searchDiscuss(Context context, String searchText) {
        List<SearchInfo> lstData = new ArrayList<SearchInfo>();
        if (TextUtils.isEmpty(searchText)) {
            return lstData;
        }
        // 如果登录信息为空则返回空
        if (BAIM.getInstance().getLoginInfo() == null) {
            return lstData;
        }

        // Loads only groups of type 2 and matches them on name, initials and full pinyin, just as
        // searchGroup does.
        List<BAGroup> discusses = BADataHelper.getGroupsByType(context, 2);

        for (BAGroup bean : discusses) {
            String name = bean.getName();
            String headerName = BACn2Spell.getPinYinHeadChar(name);
            String allName = BACn2Spell.getPinYin(name);
            if (name.contains(searchText) || headerName.contains(searchText)
                    || allName.contains(searchText)) {
                lstData.add(initBADiscuss(bean));
            }
        }

        return lstData;
    }

    /**
     * Differs from initBADiscuss only in the SearchInfo type it sets, TYPE_GROUP rather than
     * TYPE_DISCUSS.
     */
    private static SearchInfo initBAGroup(BAGroup group) {
        SearchInfo groups = new SearchInfo();
        groups.setId(group.getID());
        groups.setItemName(group.getName());
        groups.setItemImgUrl(group.getPic());
        groups.setItemType(group.getType());
        groups.setAmount(group.getMemberCount());
        groups.setType(SearchInfo.TYPE_GROUP);
        return groups;
    }

    private static SearchInfo initBADiscuss(BAGroup group) {
        SearchInfo discuss = new SearchInfo();
        discuss.setId(group.getID());
        discuss.setItemName(group.getName());
        discuss.setItemImgUrl(group.getPic());
        discuss.setItemType(group.getType());
        discuss.setAmount(group.getMemberCount());
        discuss.setType(SearchInfo.TYPE_DISCUSS);
        return discuss;
    }

    /**
     * 联系人搜素：我的好友
     */
    public static List<SearchInfo> searchMyFriend(Context context, String searchText) {
        List<SearchInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(searchText)) {
            return list;
        }
        // 如果登录信息为空则返回空
        if (BAIM.getInstance().getLoginInfo() == null) {
            return list;
        }

        // 我的好友
        List<BAUser> lstData = BADataHelper.getFriendsByGroupingID(context, null, searchText);
        // The list is reassigned to the sorter's return value, so the sorted order is what gets
        // converted.
        lstData = BAContactSorts.sortFriends(lstData);
        for (BAUser bean : lstData) {
            list.add(initBAUser(bean));
        }
        return list;
    }

    /**
     * 联系人搜索：联系人和消息
     */
    public static List<SearchInfo> searchMsgAndUser(Context context, String keyword) {
        List<SearchInfo> list = new ArrayList<SearchInfo>();
        // Sections are emitted in a fixed order: contacts, then personal messages, then group
        // messages. Each non-empty section gets a TYPE_TAG header whose name is a string resource.
        // For example, 2 users, no personal hits and 1 group hit give 5 rows: tag, user, user,
        // tag, group.
        List<SearchInfo> msgNormalList = searchNormalMsg(keyword);
        List<SearchInfo> msgGroupList = searchGMsgList(keyword);
        List<SearchInfo> userList = searchUser(context, keyword);
        if (userList != null && userList.size() != 0) {
            SearchInfo info = new SearchInfo();
            info.setItemName(context.getString(R.string.im_text_contacter));
            info.setType(SearchInfo.TYPE_TAG);
            list.add(info);
            list.addAll(userList);
        }
        if (msgNormalList != null && msgNormalList.size() != 0) {
            SearchInfo info = new SearchInfo();
            info.setItemName(context.getString(R.string.im_text_personal_msg));
            info.setType(SearchInfo.TYPE_TAG);
            list.add(info);
            list.addAll(msgNormalList);
        }
        if (msgGroupList != null && msgGroupList.size() != 0) {
            SearchInfo info = new SearchInfo();
            info.setItemName(context.getString(R.string.im_text_group_msg));
            info.setType(SearchInfo.TYPE_TAG);
            list.add(info);
            list.addAll(msgGroupList);
        }

        return list;
    }

    /**
     * 搜索公告消息
     */
    public static List<SearchInfo> searchMassMsg(Context context, String keyword) {
        List<SearchInfo> list = new ArrayList<>();
        // All announcement messages are loaded and filtered here on sender name, its pinyin forms,
        // subject and body. An empty keyword matches every message, since contains with an empty
        // string is true.
        List<BANormalMsg> beans = BADataHelper.loadMassMsgList(context);
        if (beans == null || beans.size() == 0) {
            return list;
        }
        for (BANormalMsg bNormalMsg : beans) {
            String name = bNormalMsg.getFromName();
            String headerName = BACn2Spell.getPinYinHeadChar(name);
            String allName = BACn2Spell.getPinYin(name);
            if (name.contains(keyword) || headerName.contains(keyword)
                    || allName.contains(keyword) || bNormalMsg.getSubject().contains(keyword) || bNormalMsg.getBody().contains(keyword)) {
                SearchInfo searchInfo = initMsg(bNormalMsg);
                // The type is set after initMsg, which leaves it unset.
                searchInfo.setType(SearchInfo.TYPE_MESS_MSG);
                list.add(searchInfo);
            }
        }

        return list;
    }

    /**
     * Maps an announcement into a result: its ID, sender ID in the trailer, sender name, subject
     * as the content and getDate(true) as the time.
     */
    private static SearchInfo initMsg(BANormalMsg bNormalMsg) {
        SearchInfo normalMsg = new SearchInfo();
        normalMsg.setId(bNormalMsg.getId());
        normalMsg.setTrailer(bNormalMsg.getFromID());//自定义字段,用来存放fromId
        normalMsg.setItemName(bNormalMsg.getFromName());
        normalMsg.setItemContent(bNormalMsg.getSubject());
        normalMsg.setTime(bNormalMsg.getDate(true));
        return normalMsg;

    }


    /**
     * 群发成员搜索
     *
     * @param keyword
     */
    public static List<SearchInfo> getMassMembers(Context context, String memberIds, String keyword) {
        List<SearchInfo> list = new ArrayList<>();

        if (TextUtils.isEmpty(keyword)) {
            return list;
        }

        BAUser user = null;
        // memberIds is a comma-separated list; each ID is looked up with its own getUserByID call
        // before matching.
        String[] member = memberIds.split(",");
        for (String memberId : member) {
            user = BADataHelper.getUserByID(context, memberId);
            String name = user.getName();
            String pinYin = BACn2Spell.getPinYin(name);
            String pinYinHeadChar = BACn2Spell.getPinYinHeadChar(name);
            if (name.contains(keyword) || pinYin.contains(keyword) || pinYinHeadChar.contains(keyword)) {
                list.add(initBAUser(user));
            }
        }

        return list;
    }

    /**
     * 群用户搜索
     *
     * @param keyword
     * @param ignore  需排除的用户ID
     */
    public static List<SearchInfo> getGroupMembers(Context context, String groupId, ArrayList<String> ignore, String keyword) {
        List<SearchInfo> list = new ArrayList<>();
        // A null ignore list is replaced by an empty one so the contains check below needs no null
        // test.
        if (ignore == null) {
            ignore = new ArrayList<>();
        }

        if ((TextUtils.isEmpty(keyword))) {
            return list;
        }

        //获取群成员列表
        List<BAUser> memberList = new ArrayList<>();
        Map<String, String> chatNickNameMap = new HashMap<>();
        // memberList and chatNickNameMap are filled by the helper as output arguments; the
        // nickname map is keyed by user ID.
        BADataHelper.loadGroupMembers(context, groupId, memberList, null, chatNickNameMap, null);

        for (BAUser user : memberList) {
            //排除忽略列表中的用户
            if (ignore.contains(user.getID())) {
                continue;
            }

            String name = user.getName();
            // 有群名片时按群名片搜索和显示
            if (chatNickNameMap.containsKey(user.getID())) {
                if (!TextUtils.isEmpty(chatNickNameMap.get(user.getID()))) {
                    name = chatNickNameMap.get(user.getID());
                }
            }

            String pinYin = BACn2Spell.getPinYin(name);
            String pinYinHeadChar = BACn2Spell.getPinYinHeadChar(name);


            if (name.contains(keyword) || pinYin.contains(keyword) || pinYinHeadChar.contains(keyword)) {
                // Writes the matched name back into the loaded BAUser so initBAUser shows the
                // nickname that was searched on.
                user.setName(name);
                list.add(initBAUser(user));
            }
        }
        return list;
    }

    /**
     * 联系人搜索：联系人和群组
     */
    public static List<SearchInfo> searchGroupAndUser(Context context, String keyword) {
        // Same section layout as searchMsgAndUser: a contacts block, then a groups block, each
        // headed by a TYPE_TAG row only when it is non-empty.
        List<SearchInfo> list = new ArrayList<SearchInfo>();
        List<SearchInfo> userList = searchUser(context, keyword);
        List<SearchInfo> groupList = searchGroup(context, keyword);
        if (userList != null && userList.size() != 0) {
            SearchInfo info = new SearchInfo();
            info.setItemName(context.getString(R.string.im_text_contacter));
            info.setType(SearchInfo.TYPE_TAG);
            list.add(info);
            list.addAll(userList);
        }
        if (groupList != null && groupList.size() != 0) {
            SearchInfo info = new SearchInfo();
            info.setItemName(context.getString(R.string.im_contact_item_group));
            info.setType(SearchInfo.TYPE_TAG);
            list.add(info);
            list.addAll(groupList);
        }
        return list;
    }

}
