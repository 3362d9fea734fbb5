package com.bellelin.basdk.client;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.databases.BADataHelper;

/**
 * Entry to the SDK's managers; the group manager reads and sets a group's notice.
 */
public class BAIMClient {

    private static BAIMClient instance;
    private final GroupManager groupManager = new GroupManager();

    private BAIMClient() {
    }

    public static synchronized BAIMClient getInstance() {
        if (instance == null) {
            instance = new BAIMClient();
        }
        return instance;
    }

    public GroupManager getGroupManager() {
        return groupManager;
    }

    public static class GroupManager {

        /** asks the server for the group's information (notice included); OnFetchGroupInfo follows */
        public int getGroupNotice(String groupID) {
            return BAIM.getInstance().fetchGroupMembers(groupID);
        }

        /** sets the group's notice; OnSetGroupNoticeOK follows */
        public int setGroupNotice(String groupID, String notice) {
            BAGroup group = BADataHelper.getGroupByID(BAIM.getInstance().getContext(), groupID);
            if (group == null) {
                return BAIM.ERR_PARAM_ILLEGAL;
            }
            group.setNote(notice);
            return BAIM.getInstance().updateGroupInfos(group);
        }
    }
}
