package com.bellelin.imm.util;

import android.content.Context;

import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.data.BAContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact lists of the pickers and the contacts tab (organisation tree, friends, groups,
 * discussions) built from the IM database, and the selection rules of the pickers: selecting a
 * department selects its users.
 */
public class BAContactHelper {

    private BAContactHelper() {
    }

    private static BAContact org(BAOrganize o) {
        BAContact c = new BAContact(BAContact.ITEM_ORG);
        c.setID(o.getID());
        c.setName(o.getName());
        c.setIndex(o.getIndex());
        c.setSsid(o.getSsid());
        return c;
    }

    /** the top departments (those without a parent) */
    public static List<BAContact> getRootOrgContacts(Context context) {
        List<BAContact> list = new ArrayList<>();
        for (BAOrganize o : BADataHelper.getOrgByParentID(context, "")) {
            list.add(org(o));
        }
        return list;
    }

    /** the sub-departments of a department */
    public static List<BAContact> getChildOrgContactListByOrgID(Context context, String orgID) {
        List<BAContact> list = new ArrayList<>();
        for (BAOrganize o : BADataHelper.getOrgByParentID(context, orgID)) {
            list.add(org(o));
        }
        return list;
    }

    /** the sub-departments, then the users of a department */
    public static List<BAContact> getChildContactListByOrgID(Context context, String orgID) {
        List<BAContact> list = getChildOrgContactListByOrgID(context, orgID);
        for (BAUser u : BADataHelper.getUsersByParentID(context, orgID)) {
            BAContact c = new BAContact(u);
            c.setUserState(u.getStatus());
            list.add(c);
        }
        return list;
    }

    public static List<BAContact> getFriendGroupings(Context context) {
        List<BAContact> list = new ArrayList<>();
        for (BAFriendGrouping g : BADataHelper.getFriendGroupings(context)) {
            BAContact c = new BAContact(BAContact.ITEM_FRIEND_GROUPING);
            c.setID(g.getID());
            c.setName(g.getName());
            list.add(c);
        }
        return list;
    }

    /** the friends of a grouping; all friends for "" */
    public static List<BAContact> getFriendsByGroupingID(Context context, String groupingID) {
        List<BAContact> list = new ArrayList<>();
        for (BAUser u : BADataHelper.getFriendsByGroupingID(context, groupingID)) {
            BAContact c = new BAContact(u);
            c.setUserState(u.getStatus());
            list.add(c);
        }
        return list;
    }

    private static List<BAContact> groups(Context context, int type, int itemType) {
        List<BAContact> list = new ArrayList<>();
        for (BAGroup g : BADataHelper.getGroups(context)) {
            if (g.getType() == type) {
                BAContact c = new BAContact(g);
                if (itemType != BAContact.ITEM_FIXGROUP) {
                    BAContact d = new BAContact(itemType);
                    d.setID(c.getID());
                    d.setName(c.getName());
                    d.setSsid(c.getSsid());
                    d.setPic(c.getPic());
                    d.setItemSubName(c.getItemSubName());
                    c = d;
                }
                list.add(c);
            }
        }
        return list;
    }

    /** the groups (type 1) the user is in */
    public static List<BAContact> getGroupList(Context context) {
        return groups(context, 1, BAContact.ITEM_FIXGROUP);
    }

    /** the discussions (type 2) the user is in */
    public static List<BAContact> getDiscussList(Context context) {
        return groups(context, 2, BAContact.ITEM_DISCUSS);
    }

    // ------------------------------------------------------------------ selection

    /** the IDs of the users of a department and of all its sub-departments */
    private static List<String> usersUnder(Context context, String orgID) {
        List<String> ids = new ArrayList<>();
        for (BAUser u : BADataHelper.getUsersByParentID(context, orgID)) {
            ids.add(u.getID());
        }
        for (BAOrganize o : BADataHelper.getOrgByParentID(context, orgID)) {
            ids.addAll(usersUnder(context, o.getID()));
        }
        return ids;
    }

    public static boolean isOrgSelect(Context context, String orgID, List<String> selectedOrgIDs) {
        if (selectedOrgIDs.contains(orgID)) {
            return true;
        }
        BAOrganize org = BADataHelper.getOrgByOrgID(context, orgID);
        return org != null && org.getParentID() != null && !org.getParentID().isEmpty()
                && isOrgSelect(context, org.getParentID(), selectedOrgIDs);
    }

    public static boolean isUserSelect(Context context, String userID, List<String> selectedOrgIDs, List<String> selectedUserIDs) {
        if (selectedUserIDs.contains(userID)) {
            return true;
        }
        for (BAOrganize o : BADataHelper.getOrgsByUserID(context, userID)) {
            if (isOrgSelect(context, o.getID(), selectedOrgIDs)) {
                return true;
            }
        }
        return false;
    }

    /** how many of a department's users are selected */
    public static int userSelectInOrg(Context context, String orgID, List<String> selectedUserIDs) {
        int n = 0;
        for (String id : usersUnder(context, orgID)) {
            if (selectedUserIDs.contains(id)) {
                n++;
            }
        }
        return n;
    }

    public static void selectUser(Context context, String userID, List<String> selectedOrgIDs, List<String> selectedUserIDs) {
        if (!selectedUserIDs.contains(userID)) {
            selectedUserIDs.add(userID);
        }
    }

    public static void unselectUser(Context context, String userID, List<String> selectedOrgIDs, List<String> selectedUserIDs) {
        // a user taken out of a selected department takes the department out of the selection
        for (BAOrganize o : BADataHelper.getOrgsByUserID(context, userID)) {
            unselectOrgUpwards(context, o.getID(), selectedOrgIDs, selectedUserIDs);
        }
        selectedUserIDs.remove(userID);
    }

    private static void unselectOrgUpwards(Context context, String orgID, List<String> selectedOrgIDs, List<String> selectedUserIDs) {
        if (selectedOrgIDs.remove(orgID)) {
            for (String id : usersUnder(context, orgID)) {
                if (!selectedUserIDs.contains(id)) {
                    selectedUserIDs.add(id);
                }
            }
        }
        BAOrganize org = BADataHelper.getOrgByOrgID(context, orgID);
        if (org != null && org.getParentID() != null && !org.getParentID().isEmpty()) {
            unselectOrgUpwards(context, org.getParentID(), selectedOrgIDs, selectedUserIDs);
        }
    }

    /** selects a department: all its users count as selected */
    public static void selectOrg(Context context, String orgID, List<String> selectedOrgIDs, List<String> selectedUserIDs) {
        if (!selectedOrgIDs.contains(orgID)) {
            selectedOrgIDs.add(orgID);
        }
        for (String id : usersUnder(context, orgID)) {
            if (!selectedUserIDs.contains(id)) {
                selectedUserIDs.add(id);
            }
        }
    }

    public static void unselectOrg(Context context, String orgID, List<String> selectedOrgIDs, List<String> selectedUserIDs) {
        unselectOrgUpwards(context, orgID, selectedOrgIDs, selectedUserIDs);
        selectedUserIDs.removeAll(usersUnder(context, orgID));
    }
}
