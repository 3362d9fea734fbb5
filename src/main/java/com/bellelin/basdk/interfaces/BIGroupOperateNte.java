package com.bellelin.basdk.interfaces;

import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BARelation;

import java.util.List;

/**
 * Every method is abstract with no default, so each implementer must define all of them; adding a
 * method here breaks every existing implementation.
 */
public interface BIGroupOperateNte {

    /**
     * Receives the whole BAGroup, as onUpdateGroup does, while the member callbacks receive only
     * IDs.
     */
    public void onJoinGroup(BAGroup group);

    public void onReceiveGroupNotice(BARelation relation);

    /**
     * 新成员加入群
     *
     * @param groupId
     * @param memberId
     */
    public void onAddMembers(String groupId, List<String> memberId, List<String> memberName);

    /**
     * 成员离开群
     *
     * @param groupId
     * @param userId
     */
    public void onRemoveMembers(String groupId, List<String> userId);

    /**
     * 改变管理员
     *
     * @param groupId
     * @param isManager
     */
    public void onChangeManagers(String groupId, List<String> userIds, boolean isManager);


    /**
     * 改变群主
     *
     * @param groupId 群ID
     */
    public void onChangeOwner(String groupId, String memberId, String memberName);

    /**
     * 我的账号退出/离开群
     *
     * @param groupId
     */
    public void onExitGroup(String groupId);

    /**
     * 更新群信息
     *
     * @param group
     */
    public void onUpdateGroup(BAGroup group);


    /**
     * 更新群成员禁言，解禁状态
     */
    public void updateGroupMuteUserStatus(String groupId, String userId, String muteTo);

}
