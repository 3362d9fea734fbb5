/*
 * Answers contact-tree queries from the local database. getChildContacts maps a node type to a
 * BAContactHelper lookup. initNavigation and getParentsPath climb parent links to build root-first
 * paths. isUserSelect and isOrgSelect treat a selected org as covering everything under it. The
 * selection lists passed in belong to the caller and are changed in place.
 */
package com.bellelin.imm.ui.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.data.BAContact;
import com.bellelin.imm.util.BAContactHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BAContactListPresenter {
    private Context context;

    public BAContactListPresenter(Context context) {
        // Only the application context is kept, so no activity stays referenced.
        this.context = context.getApplicationContext();
    }

    /**
     * An unknown nodeType returns the empty list made above. ITEM_SELF_DEPT and ITEM_ORG both list
     * an org's children by id.
     */
    public List<BAContact> getChildContacts(String id, int nodeType) {
        List<BAContact> list = new ArrayList<>();
        switch (nodeType) {
            case BAContact.ITEM_COMPANY:
                list = BAContactHelper.getRootOrgContacts(context);
                break;
            case BAContact.ITEM_SELF_DEPT:
                list = BAContactHelper.getChildContactListByOrgID(context, id);
                break;
            case BAContact.ITEM_GROUPING_GROUP:
                list = BAContactHelper.getGroupList(context);
                break;
            case BAContact.ITEM_GROUPING_DISCUSS:
                list = BAContactHelper.getDiscussList(context);
                break;
            case BAContact.ITEM_GROUPING_FRIEND:
                list = BAContactHelper.getFriendGroupings(context);
                break;
            case BAContact.ITEM_ORG:
                list = BAContactHelper.getChildContactListByOrgID(context, id);
                break;
            case BAContact.ITEM_FRIEND_GROUPING:
                list = BAContactHelper.getFriendsByGroupingID(context, id);
                break;
            case BAContact.ITEM_ORG_ONLY:
                list = BAContactHelper.getChildOrgContactListByOrgID(context, id);
                break;
        }
        return list;
    }

    /**
     * Only ITEM_SELF_DEPT builds a path; every other type returns an empty list. Example: id D
     * with parent C, whose parent is root R with an empty parent id. The loop adds D, then C, then
     * R at the front, giving [R, C, D]. The loop stops on an unknown org or an empty parent id.
     */
    public LinkedList<BAContact> initNavigation(String id, int nodeType) {
        LinkedList<BAContact> nodeTable = new LinkedList<>();
        Log.i("hhhhh", "initNavigation: start");
        if (nodeType == BAContact.ITEM_SELF_DEPT) {
            BAOrganize org;
            do {
                org = BADataHelper.getOrgByOrgID(context, id);
                if (org != null) {
                    BAContact item = new BAContact(BAContact.ITEM_ORG);
                    item.setID(org.getID());
                    item.setSsid(org.getSsid());
                    item.setName(org.getName());
                    item.setIndex(org.getIndex());
                    nodeTable.addFirst(item);
                    id = org.getParentID();
                }
            } while (org != null && !TextUtils.isEmpty(id));
        }
        Log.i("hhhhh", "initNavigation: end");
        return nodeTable;
    }

    public void checkAllChildSelect(String id, List<String> orgs, List<String> users) {
    }

    /**
     * Uses the same upward walk as initNavigation, but collects only ids. The argument is looked
     * up as an org id, and the result includes that org itself, root first.
     */
    private List<String> getParentsPath(String userID) {
        BAOrganize org;
        LinkedList<String> ids = new LinkedList<>();
        do {
            org = BADataHelper.getOrgByOrgID(context, userID);
            if (org != null) {
                ids.addFirst(org.getID());
                userID = org.getParentID();
            }
        } while (org != null && !TextUtils.isEmpty(userID));
        return ids;
    }

    /**
     * True if the ID is selected directly, or if any of the user's orgs, or an org above one of
     * them, is in orgs.
     */
    public boolean isUserSelect(String userID, List<String> orgs, List<String> users) {
        if (users.contains(userID)) {
            return true;
        }
        // Each org the user belongs to is checked with isOrgSelect, which costs one database
        // lookup per level of its parent path.
        for (BAOrganize org : BADataHelper.getOrgsByUserID(context, userID)) {
            if (isOrgSelect(org.getID(), orgs)) {
                return true;
            }
        }
        return false;
    }

    public boolean isOrgSelect(String orgID, List<String> orgs) {
        if (orgs.contains(orgID)) {
            return true;
        }
        // Example: with orgs = [R] and orgID D, whose path is [R, C, D], the loop finds R and
        // returns true.
        List<String> parentPath = getParentsPath(orgID);
        for (String id : parentPath) {
            if (orgs.contains(id)) {
                return true;
            }
        }
        return false;
    }

    public void selectUser(String userID, List<String> orgs, List<String> users) {

    }

    public void unselectUser(String userID, List<String> orgs, List<String> users) {

    }

    /**
     * Adds only the direct child orgs and users of id, one level deep, and skips ids already in
     * the lists; id itself and deeper levels are not added.
     */
    public void selectAllChildContact(String id, List<String> orgs, List<String> users) {
        List<BAOrganize> sonOrgs = BADataHelper.getOrgByParentID(context, id);
        List<BAUser> sonUsers = BADataHelper.getUsersByParentID(context, id);
        for (BAOrganize son : sonOrgs) {
            if (!orgs.contains(son.getID())) {
                orgs.add(son.getID());
            }
        }
        for (BAUser user : sonUsers) {
            if (!users.contains(user.getID())) {
                users.add(user.getID());
            }
        }
    }

    public void selectOrg(String orgID, List<String> orgs, List<String> users) {

    }
}
